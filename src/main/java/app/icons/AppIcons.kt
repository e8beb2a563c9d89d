package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the group picker rows. */
object AppIcons {
    /** The arrow at the end of a picker row. */
    @JvmStatic
    fun rowTrailingIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
}
