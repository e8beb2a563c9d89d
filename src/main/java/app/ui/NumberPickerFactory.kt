/*
 * Builds an Android NumberPicker for a Context with the range 0 to maxValue, a starting value, a
 * formatter and a text colour. Its listener forwards each change to onChange.
 */
package app.ui

import android.content.Context
import android.widget.NumberPicker
import app.settings.SettingsUtils

/**
 * Creates a configured [NumberPicker] for a given [Context].
 * Sets min/max/wrap, formatter, [textColor] and value change listener.
 */
class NumberPickerFactory(
    @JvmField val maxValue: Int,
    @JvmField val value: Int,
    @JvmField val textColor: Int,
    @JvmField val onChange: (Int) -> Unit,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val context = arg as Context
        val picker = NumberPicker(context)
        picker.minValue = 0
        picker.maxValue = maxValue
        picker.value = value
        // Wrapping lets scrolling past maxValue continue at 0.
        picker.wrapSelectorWheel = true
        picker.setFormatter(PickerFormatter())
        SettingsUtils.setPickerTextColor(picker, textColor)
        picker.setOnValueChangedListener(NumberPickerListener(onChange))
        return picker
    }
}
