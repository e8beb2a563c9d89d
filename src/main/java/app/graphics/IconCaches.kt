package app.graphics

import androidx.compose.ui.graphics.vector.ImageVector

/** Sun icon of the light theme group, built on first use by ThemeMenuContent. */
var sunIconCache: ImageVector? = null
