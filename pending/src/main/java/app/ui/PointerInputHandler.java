package app.ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import androidx.lifecycle.LoadBlock;
import app.language.FlowHelper;
import app.language.GestureHelper;
import app.language.Store;
import app.language.StoreLoad;
import app.language.StateCheckAction;
import app.scrollstate.ListStateBase;
import app.scrollstate.ScrollCollector;
import app.scrollstate.ScrollDispatcher;
import app.render.RenderSource;
import app.render.SubscriptionManager;
import c.BindingAction;
import c0.ScopeRunner;
import i0.ScrollSource;
import ia.Unit;
import k1.PointerInputScope;
import l0.RenderCollector;
import l1.DragGestureSource;
import gb.CoroutineBuilders;
import ma.Continuation;
import na.CoroutineSingletons;

/**
 * Pointer-input handler chosen by kind. target is cast to what that kind expects: 0
 * MutableFloatState, 1 ListStateBase, 2 ScrollSource, 3 SubscriptionManager, 4 RenderSource, and
 * any other kind Store.
 */
public final class PointerInputHandler implements PointerInputEventHandler {

    public final int kind;

    public final Object target;

    public PointerInputHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Object dragResult = GestureHelper.awaitDrag(pointerInputScope, new DragLambda((MutableFloatState) target, 0), null, continuation, 14);
                // Every branch passes COROUTINE_SUSPENDED through unchanged so the caller
                // suspends. Any other result completes with Unit.
                return dragResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : dragResult;
            case 1:
                Object loadResult = CoroutineBuilders.coroutineScope(new LoadBlock(pointerInputScope, (ListStateBase) target, null, 8), continuation);
                return loadResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : loadResult;
            case 2:
                Object scrollResult = FlowHelper.collect(pointerInputScope, new ScrollCollector((ScrollSource) target, null, 2), continuation);
                return scrollResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : scrollResult;
            case 3:
                Object observeResult = ((SubscriptionManager) target).observe(pointerInputScope, continuation);
                return observeResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : observeResult;
            case 4:
                Object renderResult = FlowHelper.collect(pointerInputScope, new RenderCollector((RenderSource) target, null, 2), continuation);
                return renderResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : renderResult;
            default:
                // A fresh DragGestureSource is created per invocation and given to the dispatcher,
                // binding action and runner, so all three share one instance.
                DragGestureSource dragGestureSource = new DragGestureSource();
                Store store = (Store) target;
                ScrollDispatcher scrollDispatcher = new ScrollDispatcher(8, store, dragGestureSource);
                BindingAction bindingAction = new BindingAction(dragGestureSource, pointerInputScope, store, 16);
                // The two checks differ only in their trailing int.
                StateCheckAction stateCheckAction = new StateCheckAction(store, 0);
                StateCheckAction stateCheckAction2 = new StateCheckAction(store, 1);
                ScopeRunner scopeRunner = new ScopeRunner(14, dragGestureSource, store);
                // coroutineScope returns only after StoreLoad and all its children finish, so the
                // handler stays active that long.
                Object storeResult = CoroutineBuilders.coroutineScope(new StoreLoad(store, pointerInputScope, scrollDispatcher, bindingAction, stateCheckAction, stateCheckAction2, scopeRunner, null), continuation);
                return storeResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : storeResult;
        }
    }
}
