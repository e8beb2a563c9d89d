@file:JvmMultifileClass
@file:JvmName("AppUtils")

package app.util

import app.graphics.vector.VectorIconBuilder
import androidx.compose.ui.graphics.vector.ImageVector

private var cachedShareIcon: ImageVector? = null

/** Share icon (three connected nodes), stroked like the app's other line icons. */
fun getShare(): ImageVector = cachedShareIcon ?: VectorIconBuilder.stroked(
    "Share",
    "M18 8a3 3 0 1 0 0-6a3 3 0 1 0 0 6z M6 15a3 3 0 1 0 0-6a3 3 0 1 0 0 6z " +
        "M18 22a3 3 0 1 0 0-6a3 3 0 1 0 0 6z M8.59 13.51l6.83 3.98 M15.41 6.51l-6.82 3.98",
).also { cachedShareIcon = it }
