package app.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** Haptic ticks for Java callers, which cannot call the mangled performHapticFeedback. */
object Haptics {
    /** [type] is the platform constant the callers pass: 9 text handle move, otherwise long press (0). */
    @JvmStatic
    fun perform(haptic: HapticFeedback, type: Int) =
        haptic.performHapticFeedback(if (type == 9) HapticFeedbackType.TextHandleMove else HapticFeedbackType.LongPress)
}
