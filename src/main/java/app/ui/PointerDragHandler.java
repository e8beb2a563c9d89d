/*
 * Pointer-input handler that runs detectTransformGestures on the scope and feeds each gesture step
 * to a DragPhysicsUpdate built over the same zoom, base size, viewport size and center state
 * holders. Because both share those state objects, gesture updates land directly in the state this
 * handler was given.
 */
package app.ui;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerDragHandler implements PointerInputEventHandler {
    public final MutableFloatState zoom;
    public final float baseSize;
    public final MutableState viewportSize;
    public final MutableDoubleState centerX;
    public final MutableDoubleState centerY;

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // A new step handler is made on each invoke; it reads current state values at every
        // gesture event, not at construction.
        DragPhysicsUpdate dragPhysicsUpdate = new DragPhysicsUpdate(this.zoom, this.baseSize, this.viewportSize, this.centerX, this.centerY);
        // The false argument turns off panZoomLock, which only governs when rotation is allowed;
        // DragPhysicsUpdate ignores rotation anyway.
        Object gestureResult = androidx.compose.foundation.gestures.TransformGestureDetectorKt.detectTransformGestures(pointerInputScope, false, dragPhysicsUpdate, continuation);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        if (gestureResult != coroutineSingletons) {
            gestureResult = unit;
        }
        // Returns the suspension marker when the detector suspended, so the coroutine machinery
        // can resume it later; any other result is reported as Unit.
        return gestureResult == coroutineSingletons ? gestureResult : unit;
    }

    public PointerDragHandler(MutableFloatState mutableFloatState, float f, MutableState mutableState, MutableDoubleState mutableDoubleState, MutableDoubleState mutableDoubleState2) {
        this.zoom = mutableFloatState;
        this.baseSize = f;
        this.viewportSize = mutableState;
        this.centerX = mutableDoubleState;
        this.centerY = mutableDoubleState2;
    }
}
