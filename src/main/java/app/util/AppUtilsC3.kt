@file:JvmMultifileClass
@file:JvmName("AppUtils")

package app.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

private var cachedShareIcon: ImageVector? = null

/** Share icon (three connected nodes), stroked like the app's other line icons. */
fun getShare(): ImageVector = cachedShareIcon ?: ImageVector.Builder(
    name = "Share", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f,
).addPath(
    pathData = addPathNodes(
        "M18 8a3 3 0 1 0 0-6a3 3 0 1 0 0 6z M6 15a3 3 0 1 0 0-6a3 3 0 1 0 0 6z " +
            "M18 22a3 3 0 1 0 0-6a3 3 0 1 0 0 6z M8.59 13.51l6.83 3.98 M15.41 6.51l-6.82 3.98",
    ),
    fill = null,
    stroke = SolidColor(Color.Black),
    strokeLineWidth = 2f,
    strokeLineCap = StrokeCap.Round,
    strokeLineJoin = StrokeJoin.Round,
).build().also { cachedShareIcon = it }
