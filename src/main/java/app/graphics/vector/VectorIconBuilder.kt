package app.graphics.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** The steps AppHelpers' line icons share: a square builder of width x height dp and a 2 px round-capped stroked path. */
object VectorIconBuilder {
    operator fun invoke(name: String, width: Float, height: Float): ImageVector.Builder =
        ImageVector.Builder(name, width.dp, height.dp, width, height)

    @Suppress("UNCHECKED_CAST")
    fun addPath(builder: ImageVector.Builder, nodes: List<Any>, fill: Brush, stroke: Brush) {
        builder.addPath(nodes as List<PathNode>, fill = fill, stroke = stroke, strokeLineWidth = 2.0f,
            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
    }
}
