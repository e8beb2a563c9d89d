/*
 * Shows one piece of Compose content chosen by kind. Kind 0 casts the held value to FaqItem and
 * draws its answer as padded, smaller text in the theme's onSurfaceVariant color. Any other kind
 * casts the value to a String and draws it as plain Text. Both branches draw inside composer.call,
 * using the Composer passed as the second argument.
 */
package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.compose.call

// Renders an FAQ answer (kind 0) or a badge label (any other kind).
class ComposeLambda(
    private val value: Any,
    private val kind: Int
) : (Any?, Any?, Any?) -> Unit {
    /**
     * p2 must be the Composer; the other two arguments are ignored.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                // If the second argument is not a Composer, this cast throws ClassCastException
                // before anything is drawn.
                val composer = p2 as Composer

                // The answer is a string resource id, so it is resolved inside the composable
                // block through stringResource rather than here.
                val answer = (value as FaqItem).answer

                composer.call {
                val answerText = stringResource(answer)
                val fontSize = 14.sp
                val lineHeight = 20.sp

                val colorScheme = MaterialTheme.colorScheme
                val textColor = colorScheme.onSurfaceVariant

                val modifier = Modifier.padding(top = 8.dp)

                Text(
                    text = answerText,
                    modifier = modifier,
                    color = textColor,
                    fontSize = fontSize,
                    lineHeight = lineHeight,
                )
                }
                return
            }
            else -> {
                // If the value is not a String, this cast throws before the Composer is touched.
                val str = value as String

                (p2 as Composer).call {
                Text(
                    text = str,
                )
                }
            }
        }
    }
}
