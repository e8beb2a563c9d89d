@file:JvmName("JavaComposables")

package app.compose

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Library composables whose JVM names are mangled (value-class parameters), in a form Java restart
 * lambdas can call: colours as packed Long (Color.value), sizes as Float (NaN = unspecified).
 */

private fun color(packed: Long): Color = Color(packed.toULong())

@Composable
fun Text(
    text: String,
    color: Long = Color.Unspecified.value.toLong(),
    fontSize: Float = Float.NaN,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    androidx.compose.material3.Text(
        text,
        color = color(color),
        fontSize = if (fontSize.isNaN()) TextUnit.Unspecified else fontSize.sp,
        fontWeight = fontWeight,
        maxLines = maxLines,
    )
}

@Composable
fun Icon(imageVector: ImageVector, size: Float, tint: Long) {
    androidx.compose.material3.Icon(imageVector, null, Modifier.size(size.dp), color(tint))
}

fun haptic(feedback: HapticFeedback, type: Int) {
    feedback.performHapticFeedback(HapticFeedbackType(type))
}

/** The scheme's primary colour, packed, for Java callers (ColorScheme getters are mangled). */
fun primary(colorScheme: androidx.compose.material3.ColorScheme): Long = colorScheme.primary.value.toLong()
