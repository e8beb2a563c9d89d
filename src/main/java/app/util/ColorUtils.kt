package app.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the welcome feature pages. */
object ColorUtils {
    @JvmStatic
    fun helpCircleIcon(): ImageVector = Icons.Outlined.Info
}
