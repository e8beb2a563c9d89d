package app.ui

import actions.ActionLambda
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import gestures.PressAction
import gestures.TapAction
import kotlinx.coroutines.CoroutineScope

/**
 * The fields are typed Any and cast back in invoke according to kind. The public constructors are
 * the only way to set kind, so each cast matches.
 */
class DragGestureHandler private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val offsetState: Any,
    val sizeState: Any,
    val flagState: Any
) : PointerInputEventHandler {

    /**
     * This builds the tap variant (kind 1).
     */
    constructor(
        scope: CoroutineScope,
        offsetState: MutableState<*>,
        sizeState: x.i,
        flagState: State<*>
    ) : this(1, scope, offsetState, sizeState, flagState)

    /**
     * This builds the drag variant (kind 0). flagState comes before sizeState here, but the
     * delegating call passes them by role, so storage order is unchanged.
     */
    constructor(
        scope: CoroutineScope,
        offsetState: t.j1_2,
        flagState: s.t_2,
        sizeState: t.j1_2
    ) : this(0, scope, offsetState, sizeState, flagState)

    /**
     * Both detectors suspend and keep handling gestures until the pointer input is cancelled.
     */
    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> {
                // The same tracker object is given to the start, drag and end callbacks so they
                // share one gesture's state.
                val tracker = l1.d_2()
                val onDragStart = DragStartAction(tracker, 2)
                val offsetAnimatable = offsetState as t.j1_2
                val motionConfig = flagState as s.t_2
                val sizeAnimatable = sizeState as t.j1_2
                // The drag callback also gets the scope, so it can launch work outside the gesture
                // loop.
                val onDrag = DragAction(tracker, scope, offsetAnimatable, motionConfig, sizeAnimatable)
                val onDragCancel = ActionLambda(3)
                val onDragEnd = DragEndAction(tracker, offsetAnimatable, sizeAnimatable)
                detectDragGestures(
                    onDragStart = onDragStart,
                    onDragEnd = onDragEnd,
                    onDragCancel = onDragCancel,
                    onDrag = onDrag
                )
            }

            else -> {
                val pressedState = offsetState as MutableState<*>
                val interactionSource = sizeState as x.i
                val onPress = PressAction(scope, pressedState, interactionSource)
                // The tap action reads flagState when a tap fires, not when the handler is built.
                val onTap = TapAction(flagState as State<*>, 0)
                detectTapGestures(onPress = onPress, onTap = onTap)
            }
        }
    }
}
