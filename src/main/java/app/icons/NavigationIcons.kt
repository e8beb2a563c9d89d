/*
 * Hands out Material's auto-mirrored KeyboardArrowRight, which flips to point left in
 * right-to-left layouts; @JvmStatic lets Java callers skip INSTANCE.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** Navigation arrows of the welcome flow. */
object NavigationIcons {
    @JvmStatic
    fun chevronRightIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
}
