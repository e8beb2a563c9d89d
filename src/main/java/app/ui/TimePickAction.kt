package app.ui

import androidx.compose.runtime.MutableIntState

/**
 * The time dialog's Done action (kind 1): hands the wheels' time to [onPick] as "HH:mm" (the
 * stored tomorrow_time format), then closes the dialog.
 */
class TimePickAction(
    val onPick: Function1<*, *>,
    val onDismiss: Function0<*>,
    val hour: MutableIntState,
    val minute: MutableIntState,
    val kind: Int
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onPick as (String) -> Any?).invoke(String.format(java.util.Locale.US, "%02d:%02d", hour.intValue, minute.intValue))
        onDismiss.invoke()
    }
}
