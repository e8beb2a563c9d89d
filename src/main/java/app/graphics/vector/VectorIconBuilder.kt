package app.graphics.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** The steps AppHelpers' line icons share: a square builder of width x height dp and a 2 px round-capped stroked path. */
object VectorIconBuilder {
    /** A 24 dp line icon from SVG path data, drawn with the same round-capped 2 px stroke. */
    fun stroked(name: String, pathData: String): ImageVector = invoke(name, 24f, 24f)
        .addPath(addPathNodes(pathData), fill = null, stroke = SolidColor(Color.Black), strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
        .build()

    operator fun invoke(name: String, width: Float, height: Float): ImageVector.Builder =
        ImageVector.Builder(name, width.dp, height.dp, width, height)

    @Suppress("UNCHECKED_CAST")
    fun addPath(builder: ImageVector.Builder, nodes: List<Any>, fill: Brush, stroke: Brush) {
        builder.addPath(nodes as List<PathNode>, fill = fill, stroke = stroke, strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
    }
}
