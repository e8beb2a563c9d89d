@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

import app.graphics.vector.VectorIconBuilder
import androidx.compose.ui.graphics.vector.ImageVector

private var usersIconCache: ImageVector? = null

/** Two stroked figures: the icon of group rows, built once. */
fun usersIcon(): ImageVector = usersIconCache ?: VectorIconBuilder.stroked(
    "Users",
    "M16 21v-2a4 4 0 0 0-4-4H6a4 4 0 0 0-4 4v2 M9 3a4 4 0 1 0 0 8a4 4 0 1 0 0-8z M22 21v-2a4 4 0 0 0-3-3.87 M16 3.13a4 4 0 0 1 0 7.75",
).also { usersIconCache = it }
