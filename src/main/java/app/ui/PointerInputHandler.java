/*
 * Runs a gesture routine, chosen by kind, against the captured target inside the given
 * PointerInputScope. The target's expected type depends on kind: a MutableFloatState, a
 * PagerState, an AndroidEdgeEffectOverscrollEffect, a TextFieldSelectionState, a
 * StylusHandwritingNode, or any object for the drag gesture handler. If the routine suspended,
 * each branch returns the COROUTINE_SUSPENDED marker unchanged so the caller resumes it later.
 * Otherwise it returns Unit.
 */
package app.ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.handwriting.StylusHandwritingNode;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import app.internal.PrivateAccess;
import kotlin.Unit;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerInputHandler implements PointerInputEventHandler {

    public final int kind;

    /**
     * Typed as Object so that one class serves all kinds. A target whose type does not match its
     * kind fails with ClassCastException at the cast in invoke.
     */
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
                // MapPreview.detectDoubleTap is given a DragLambda built on the float state, with
                // its own kind 0.
                Object dragResult = MapPreview.detectDoubleTap(pointerInputScope, new DragLambda((MutableFloatState) target, 0), continuation);
                return dragResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : dragResult;
            case 1:
                // The pager's drag direction detector is created through PrivateAccess.create from
                // its class name, the scope, the pager state and a null last argument. It runs
                // inside coroutineScope, which returns only once the block and its children
                // finish.
                Object loadResult = CoroutineScopeKt.coroutineScope((Function2) PrivateAccess.create("androidx.compose.foundation.pager.LazyLayoutPagerKt$dragDirectionDetector$1$1", pointerInputScope, (PagerState) target, null), continuation);
                return loadResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : loadResult;
            case 2:
                // awaitEachGesture runs the created block again for each new gesture while the
                // coroutine stays active. Kind 4 uses the same pattern for the stylus handwriting
                // node.
                Object scrollResult = ForEachGestureKt.awaitEachGesture(pointerInputScope, (Function2) PrivateAccess.create("androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect$pointerInputNode$1$1", (AndroidEdgeEffectOverscrollEffect) target, null), continuation);
                return scrollResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : scrollResult;
            case 3:
                Object observeResult = ((TextFieldSelectionState) target).cursorHandleGestures(pointerInputScope, continuation);
                return observeResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : observeResult;
            case 4:
                Object renderResult = ForEachGestureKt.awaitEachGesture(pointerInputScope, (Function2) PrivateAccess.create("androidx.compose.foundation.text.handwriting.StylusHandwritingNode$suspendingPointerInputModifierNode$1$1", (StylusHandwritingNode) target, null), continuation);
                return renderResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : renderResult;
            default:
                Object storeResult = ((PointerInputEventHandler) PrivateAccess.create("androidx.compose.foundation.gestures.DragGestureNode$initializePointerInputNode$1", target)).invoke(pointerInputScope, continuation);
                return storeResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : storeResult;
        }
    }
}
