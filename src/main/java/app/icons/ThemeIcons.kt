/*
 * Defines two theme-menu icons: a palette vector built once, on its first read, from hand-written
 * path nodes on a 24 by 24 viewport, and a mutable moon slot that stays null until something
 * assigns it.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** Palette outline with three paint dots: the icon of the thematic and seasonal theme groups. */
val PaletteIcon: ImageVector by lazy {
    // One opaque black brush serves both as the outline's stroke and as the fill of all three
    // dots.
    val stroke = SolidColor(Color(0xFF000000))
    // Each dot is a full circle of radius 1.5 centred on (x, y): it starts at the left edge, arcs
    // 3 units right, then arcs back; dot(7.5, 11) starts at (6, 11) and turns at (9, 11).
    fun dot(x: Float, y: Float) = listOf(
        PathNode.MoveTo(x - 1.5f, y),
        PathNode.RelativeArcTo(1.5f, 1.5f, 0f, true, true, 3f, 0f),
        PathNode.RelativeArcTo(1.5f, 1.5f, 0f, true, true, -3f, 0f),
    )
    // The outline gets a transparent fill and a 2-unit stroke; paths draw in the order added, so
    // the dots sit on top of it.
    ImageVector.Builder("Palette", 24.dp, 24.dp, 24f, 24f)
        .addPath(
            listOf(
                PathNode.MoveTo(12f, 3f),
                PathNode.ArcTo(9f, 9f, 0f, true, false, 12f, 21f),
                PathNode.RelativeCurveTo(1.1f, 0f, 1.5f, -0.9f, 1f, -1.8f),
                PathNode.RelativeCurveTo(-0.6f, -1.1f, 0.1f, -2.2f, 1.4f, -2.2f),
                PathNode.HorizontalTo(16f),
                PathNode.ArcTo(5f, 5f, 0f, false, false, 21f, 12f),
                PathNode.ArcTo(9f, 9f, 0f, false, false, 12f, 3f),
                PathNode.Close,
            ),
            fill = SolidColor(Color(0)),
            stroke = stroke,
            strokeLineWidth = 2f,
        )
        .addPath(dot(7.5f, 11f), fill = stroke)
        .addPath(dot(10.5f, 7.5f), fill = stroke)
        .addPath(dot(15f, 8f), fill = stroke)
        .build()
}

/** Moon icon of the dark theme group, built on first use by ThemeMenuContent. */
var moonIconCache: ImageVector? = null
