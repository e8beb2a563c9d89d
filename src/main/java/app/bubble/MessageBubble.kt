package app.bubble

import androidx.compose.ui.graphics.vector.ImageVector

/** Icon vectors built on first use and kept for the process (the settings privacy-policy shield). */
object MessageBubble {
    @JvmField
    var cachedShieldIcon: ImageVector? = null
}
