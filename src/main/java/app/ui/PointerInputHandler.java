package app.ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Pointer-input handler chosen by kind. target is cast to what that kind expects: 0
 * MutableFloatState (the map zoom, stepped in on a double tap).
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
                Object dragResult = MapPreview.detectDoubleTap(pointerInputScope, new DragLambda((MutableFloatState) target, 0), continuation);
                // Every branch passes COROUTINE_SUSPENDED through unchanged so the caller
                // suspends. Any other result completes with Unit.
                return dragResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : dragResult;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
