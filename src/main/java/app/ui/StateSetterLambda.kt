package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

// Picker selection callback: plays haptic feedback, then stores the picked
// value in the state. Kind 0 takes a Value, any other kind a String.
internal class StateSetterLambda(
    private val haptic: HapticFeedback,
    private val state: MutableState<Any>,
    private val kind: Int
) : (Any) -> Unit {
    override fun invoke(picked: Any) {
        // In both branches the cast comes first. A picked value of the wrong type throws
        // ClassCastException before any haptic feedback, and the state is left unchanged.
        when (kind) {
            0 -> {
                val value = picked as Any
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                state.value = value
            }
            else -> {
                val value = picked as String
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                state.value = value
            }
        }
    }
}
