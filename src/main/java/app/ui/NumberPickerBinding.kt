/*
 * Pushes selectedValue into the NumberPicker it is given, writing only when the value differs,
 * then has SettingsUtils set the picker's text color with step.
 */
package app.ui

import android.widget.NumberPicker
import app.settings.SettingsUtils

class NumberPickerBinding(
    @JvmField val selectedValue: Int,
    @JvmField val step: Int
) : (Any?) -> Any {
    override fun invoke(target: Any?): Any {
        val picker = target as NumberPicker
        if (picker.value != selectedValue) {
            picker.value = selectedValue
        }
        SettingsUtils.setPickerTextColor(picker, step)
        return Unit
    }
}
