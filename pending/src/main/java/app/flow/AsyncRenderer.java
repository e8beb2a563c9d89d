package app.flow;

import app.language.ViewPresenter;

import app.ui.effects.TargetResolver;

import app.layout.BoundsProvider;

import app.async.CoroutineBuilders;

import app.core.Unit;

import app.intrinsics.CoroutineSingletons;

import app.measure.PlacedCoordinates;

import app.coroutines.BaseContinuation;

import app.node.LayoutCoordinator;
import app.node.NodeUtils;
import app.node.PlacementListener;

import app.modifier.BaseNode;

import app.focus.FocusResponder;

import app.geometry.FocusBounds;

public final class AsyncRenderer extends BaseNode implements FocusResponder, PlacementListener {
   public ViewPresenter scroller;
   public boolean hasFocus;

   /**
    * Returns null unless this node is attached, has been placed, and the target's tail node is
    * attached. It also returns null when the provider yields no bounds. Otherwise the bounds are
    * translated by the origin of the target's bounds in this node's coordinator.
    */
   public static final FocusBounds resolveTarget(AsyncRenderer renderer, LayoutCoordinator target, BoundsProvider provider) {
      if(renderer.attached && renderer.hasFocus) {
         LayoutCoordinator coordinator = NodeUtils.requireCoordinator(renderer);
         if(!target.tailNode().attached) {
            target = null;
         }
         if(target != null) {
            FocusBounds bounds = (FocusBounds)provider.invoke();
            if(bounds != null) {
               return bounds.translate(coordinator.boundsOf(target, false).origin());
            }
         }
      }
      return null;
   }

   @Override
   public final boolean autoInvalidates() {
      return false;
   }

   @Override  
   public final void onPlaced(PlacedCoordinates event) {
      // This flag is set here and never cleared. resolveTarget returns null until onPlaced has run
      // at least once.
      this.hasFocus = true;
   }

   @Override  
   public final Object bringIntoView(LayoutCoordinator layoutNode, BoundsProvider rectProvider, BaseContinuation continuation) {
      TargetResolver onRendered = new TargetResolver(this, layoutNode, rectProvider, 2);
      Object outcome = CoroutineBuilders.withScope(new SuspendBlock(this, layoutNode, rectProvider, onRendered, null, 0), continuation);
      // The suspension marker is passed through so the caller suspends. Any completed result is
      // reported as Unit.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
   }
  
}
