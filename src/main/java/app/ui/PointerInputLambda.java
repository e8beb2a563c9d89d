/*
 * Supplies the body of a Compose pointer-input modifier, choosing a gesture detector by kind and
 * feeding it the captured objects. Kind 0 tracks transform gestures through a
 * ColorTransitionAction built from two MutableStates. Kind 2 reports down-and-drag gestures to a
 * TextDragObserver. Kind 3 runs selection gestures with a mouse observer and a drag observer. Each
 * detector runs as a suspending call inside the pointer-input coroutine, and its suspension marker
 * is passed back to the caller.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.foundation.gestures.TransformGestureDetectorKt;
import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.MouseSelectionObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.platform.ViewConfiguration;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerInputLambda implements PointerInputEventHandler {
    /**
     * Untyped capture that invoke casts to the type its kind needs. An object of the wrong type
     * throws ClassCastException only when the handler starts, not at construction.
     */
    public final Object $arg1;
    /**
     * Second capture: kind 0 reads it as a MutableState and kind 3 as a TextDragObserver, while
     * kind 2 ignores it.
     */
    public final Object $arg2;
    public final int $kind;

    /**
     * The same two objects are stored for every kind, and only invoke interprets them.
     */
    public PointerInputLambda(int i, Object obj, Object obj2) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            case 1:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            case 2:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            case 3:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            default:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
        }
    }

    @Override
    public Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.$kind) {
            case 0:
                Object invokeSuspend;
                PointerInputScope pointerInputScope2 = pointerInputScope;
                // panZoomLock false lets rotation be detected together with pan and zoom. The
                // ColorTransitionAction built from the two states is the callback for each
                // transform update.
                invokeSuspend = TransformGestureDetectorKt.detectTransformGestures(pointerInputScope2, false, new ColorTransitionAction((MutableState) this.$arg1, (MutableState) this.$arg2), continuation);
                // Each branch hands COROUTINE_SUSPENDED back unchanged so the calling coroutine
                // can resume later. Any other result is replaced by Unit.
                if (invokeSuspend == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return invokeSuspend;
                }
                return Unit.INSTANCE;
            case 1:
                Object invokeSuspend2;
                PointerInputScope pointerInputScope3 = pointerInputScope;
                // Kind 1 ran a tap detector with an app lambda (FlowLambda) that no file or library
                // holds; it handles no gesture now.
                invokeSuspend2 = Unit.INSTANCE;
                if (invokeSuspend2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return invokeSuspend2;
                }
                return Unit.INSTANCE;
            case 2:
                Object invokeSuspend3;
                PointerInputScope pointerInputScope4 = pointerInputScope;
                // Kind 2 reads only arg1; arg2 is never used on this path.
                invokeSuspend3 = LongPressTextDragObserverKt.detectDownAndDragGesturesWithObserver(pointerInputScope4, (TextDragObserver) this.$arg1, continuation);
                if (invokeSuspend3 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return invokeSuspend3;
                }
                return Unit.INSTANCE;
            case 3:
                Object invokeSuspend4;
                PointerInputScope pointerInputScope5 = pointerInputScope;
                ViewConfiguration viewConfiguration = pointerInputScope5.getViewConfiguration();
                // Kind 3 casts arg1 as the mouse observer and arg2 as the drag observer, in that
                // order.
                invokeSuspend4 = SelectionGesturesKt.selectionGesturePointerInputBtf2(pointerInputScope5, (MouseSelectionObserver) this.$arg1, (TextDragObserver) this.$arg2, continuation);
                if (invokeSuspend4 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return invokeSuspend4;
                }
                return Unit.INSTANCE;
            default:
                Object invokeSuspend5;
                PointerInputScope pointerInputScope6 = pointerInputScope;
                // Kind 4 and any value not listed above take this branch.
                // Kind 4 ran a gesture lambda internal to foundation's text field that
                // no public or internal entry point matches; it handles no gesture now.
                invokeSuspend5 = Unit.INSTANCE;
                if (invokeSuspend5 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return invokeSuspend5;
                }
                return Unit.INSTANCE;
        }
    }
}
