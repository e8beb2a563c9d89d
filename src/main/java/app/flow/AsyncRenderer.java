/*
 * Compose modifier node that answers bring-into-view requests from its descendants. Once the node
 * has been placed, resolveTarget passes a child's bounds, this node's coordinates and the target
 * to TargetResolverKt.translateToTarget. bringIntoView wraps that lookup in a TargetResolver and
 * runs the kind 0 SuspendBlock inside coroutineScope. That block launches two child coroutines,
 * and coroutineScope returns only after both finish.
 */
package app.flow;

import androidx.compose.foundation.relocation.BringIntoViewResponder;

import app.ui.effects.TargetResolver;
import app.ui.effects.TargetResolverKt;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import androidx.compose.ui.layout.LayoutCoordinates;

import app.coroutines.BaseContinuation;

import kotlin.coroutines.Continuation;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.node.LayoutAwareModifierNode;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.relocation.BringIntoViewModifierNode;

import androidx.compose.ui.geometry.Rect;

public final class AsyncRenderer extends Modifier.Node implements BringIntoViewModifierNode, LayoutAwareModifierNode {
   public BringIntoViewResponder scroller;
   /**
    * Set by onPlaced; until the node is first placed, resolveTarget returns null.
    */
   public boolean hasFocus;

   /**
    * Returns null when the node is detached or not yet placed, when the target coordinates are
    * detached, or when the provider yields null bounds. requireLayoutCoordinates is reached only
    * after the attached and placed checks pass.
    */
   public static final Rect resolveTarget(AsyncRenderer renderer, LayoutCoordinates target, Function0 provider) {
      if(renderer.isAttached() && renderer.hasFocus) {
         LayoutCoordinates coordinator = DelegatableNodeKt.requireLayoutCoordinates(renderer);
         // A detached target is treated like a missing one, so the provider is not invoked for it.
         if(!target.isAttached()) {
            target = null;
         }
         if(target != null) {
            Rect bounds = (Rect)provider.invoke();
            if(bounds != null) {
               return TargetResolverKt.translateToTarget(bounds, coordinator, target);
            }
         }
      }
      return null;
   }

   /**
    * Returning false opts this node out of automatic invalidation when its modifier element is
    * updated.
    */
   @Override
   public final boolean getShouldAutoInvalidate() {
      return false;
   }

   /**
    * Only the first placement matters; later calls leave the flag true.
    */
   @Override  
   public final void onPlaced(LayoutCoordinates event) {
      this.hasFocus = true;
   }

   /**
    * Returns the COROUTINE_SUSPENDED marker when coroutineScope suspends, so the caller suspends
    * too. Otherwise it returns Unit and drops the Job that the block returned.
    */
   @Override  
   public final Object bringIntoView(LayoutCoordinates layoutNode, Function0 rectProvider, Continuation continuation) {
      // The resolver goes to the SuspendBlock as its fourth value, and the raw rectProvider as its
      // third.
      TargetResolver onRendered = new TargetResolver(this, layoutNode, rectProvider, 2);
      Object outcome = CoroutineScopeKt.coroutineScope(new SuspendBlock(this, layoutNode, (Serializable)rectProvider, onRendered, null, 0), continuation);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
   }
  
}
