package widgets

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.settings.SkeletonBar

object CommonWidgets {
    /** A labelled action button: style 0 filled, 1 outlined, any other a text button. */
    @JvmStatic
    @Composable
    fun ActionItem(style: Int, text: String, onClick: () -> Unit) {
        when (style) {
            0 -> Button(onClick) { Text(text) }
            1 -> OutlinedButton(onClick) { Text(text) }
            else -> TextButton(onClick) { Text(text) }
        }
    }

    /** A full-width placeholder bar while content loads. */
    @JvmStatic
    @Composable
    fun Placeholder() = SkeletonBar(1f, 14f)
}
