package app.flow;

import app.coroutines.BaseContinuation;

import app.geometry.FocusBounds;

public final class ContinuationState extends BaseContinuation {
   public FocusBounds bounds;
   public Object[] spilled;
   public int index;
   public int size;
   public Object result;
   public int state;
   public final SuspendRunner owner;

   public ContinuationState(SuspendRunner owner, BaseContinuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object arg) {
      // Stores the resume value and sets the top bit of state while keeping its lower bits. It
      // then re-enters owner.execute with this object.
      this.result = arg;
      this.state |= Integer.MIN_VALUE;
      return this.owner.execute(null, this);
   }
}
