package app.flow;

import app.coroutines.BaseContinuation;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.foundation.relocation.BringIntoViewRequester;
import kotlin.coroutines.Continuation;

public final class ContinuationState extends BaseContinuation {
   public Rect bounds;
   public Object[] spilled;
   public int index;
   public int size;
   public Object result;
   public int state;
   public final BringIntoViewRequester owner;

   public ContinuationState(BringIntoViewRequester owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object arg) {
      // Stores the resume value and sets the top bit of state while keeping its lower bits. It
      // then re-enters owner.bringIntoView with this object.
      this.result = arg;
      this.state |= Integer.MIN_VALUE;
      return this.owner.bringIntoView(null, this);
   }
}
