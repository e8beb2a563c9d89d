package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** Icons of the notification settings, built once on first use. */
object NotificationIcons {

    private var cachedClock: ImageVector? = null

    /** A clock (circle with hands at ten past), drawn as a 2-unit stroke like the other icons. */
    fun notificationTimeIcon(): ImageVector = cachedClock ?: ImageVector.Builder(
        name = "Clock", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f
    ).apply {
        path(fill = SolidColor(Color(0x00000000)), stroke = SolidColor(Color(0xFF000000)), strokeLineWidth = 2f) {
            moveTo(12f, 2f)
            arcToRelative(10f, 10f, 0f, true, true, 0f, 20f)
            arcToRelative(10f, 10f, 0f, true, true, 0f, -20f)
            close()
        }
        path(
            fill = SolidColor(Color(0x00000000)), stroke = SolidColor(Color(0xFF000000)),
            strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round
        ) {
            moveTo(12f, 6f)
            lineTo(12f, 12f)
            lineTo(16f, 14f)
        }
    }.build().also { cachedClock = it }
}
