package app.ui

import android.widget.NumberPicker
import java.util.Locale

/** Wheel labels of the time picker: two digits, so 7 shows as "07". */
class PickerFormatter : NumberPicker.Formatter {
    override fun format(value: Int): String = String.format(Locale.ROOT, "%02d", value)
}
