/*
 * Installs pointer-input handling for one of two gestures, chosen by which secondary constructor
 * built the handler. The first is a drag that feeds a velocity tracker and two ScrollStates and
 * hands off to an end action with a decay spec. The second is press and tap handling tied to a
 * mutable state, an interaction source and a read-only state. The constructors store their
 * arguments in untyped fields and set kind, and invoke casts the fields back by kind, so each
 * constructor's argument types must match the casts in its branch.
 */
package app.ui

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope

/**
 * Private, so kind and the untyped fields can only be set together through the two constructors
 * below; the casts in invoke rely on that pairing.
 */
class DragGestureHandler private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val offsetState: Any,
    val sizeState: Any,
    val flagState: Any
) : PointerInputEventHandler {

    /**
     * Builds the tap variant (kind 1): offsetState holds the pressed state, sizeState the
     * interaction source, and flagState the state handed to the tap action.
     */
    constructor(
        scope: CoroutineScope,
        offsetState: MutableState<*>,
        sizeState: MutableInteractionSource,
        flagState: State<*>
    ) : this(1, scope, offsetState, sizeState, flagState)

    /**
     * Builds the drag variant (kind 0). The decay spec is the third parameter here but is
     * forwarded as the primary constructor's last argument, so it lands in flagState while the
     * second ScrollState lands in sizeState.
     */
    constructor(
        scope: CoroutineScope,
        offsetState: ScrollState,
        flagState: DecayAnimationSpec<Float>,
        sizeState: ScrollState
    ) : this(0, scope, offsetState, sizeState, flagState)

    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> {
                val tracker = VelocityTracker()
                // The same tracker is handed to both the drag handler and the end action, so
                // resetting it on each drag start keeps samples from an earlier gesture out of
                // this one.
                val onDragStart: (androidx.compose.ui.geometry.Offset) -> Unit = { tracker.resetTracking() }
                val offsetAnimatable = offsetState as ScrollState
                @Suppress("UNCHECKED_CAST")
                val motionConfig = flagState as DecayAnimationSpec<Float>
                val sizeAnimatable = sizeState as ScrollState
                // The end callback also gets the scope, so it can launch the two flings outside the
                // gesture loop.
                val onDrag = DragChangeHandler(tracker, offsetAnimatable, sizeAnimatable)
                val onDragCancel: () -> Unit = {}
                val onDragEnd = ShareScheduleAction(tracker, scope, offsetAnimatable, motionConfig, sizeAnimatable)
                // onDragEnd is wrapped in a plain lambda because detectDragGestures takes a
                // function; onDragCancel does nothing, so a cancelled drag never reaches the end
                // action.
                detectDragGestures(
                    onDragStart = onDragStart,
                    onDragEnd = { onDragEnd.invoke() },
                    onDragCancel = onDragCancel,
                    onDrag = onDrag
                )
            }

            else -> {
                val pressedState = offsetState as MutableState<*>
                val interactionSource = sizeState as MutableInteractionSource
                // PressAction receives the scope together with the pressed state and interaction
                // source, while TapAction receives only the state stored in flagState, as variant
                // 0.
                val onPress = PressAction(scope, pressedState, interactionSource)
                val onTap = TapAction(flagState as State<*>, 0)
                detectTapGestures(onPress = onPress, onTap = onTap)
            }
        }
    }
}
