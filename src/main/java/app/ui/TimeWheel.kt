/*
 * Shows a labelled platform NumberPicker inside Compose. AndroidView builds the picker once
 * through NumberPickerFactory and reapplies the value and text colour through NumberPickerBinding
 * on each recomposition.
 */
package app.ui

import android.content.Context
import android.widget.NumberPicker
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

/** One labelled wheel of the time dialog: 0..[maxValue], starting at [value]; [onChange] gets each pick. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TimeWheel(label: String, maxValue: Int, value: Int, onChange: (Int) -> Unit) {
    // Converted to an ARGB int because the platform picker takes view colours. It is passed to
    // both the factory and the binding, so a theme change reaches a wheel that already exists.
    val textColor = MaterialTheme.colorScheme.onSurface.toArgb()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.labelMedium)
        AndroidView(
            NumberPickerFactory(maxValue, value, textColor, onChange) as (Context) -> NumberPicker,
            update = NumberPickerBinding(value, textColor) as (NumberPicker) -> Unit,
        )
    }
}
