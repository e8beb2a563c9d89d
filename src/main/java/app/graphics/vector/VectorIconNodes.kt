package app.graphics.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector

/** [VectorIconBuilder.addPath] for the decompiled node lists, which are built as ArrayList<Any?>. */
@Suppress("UNCHECKED_CAST")
fun VectorIconBuilder.addPath(builder: ImageVector.Builder, nodes: ArrayList<Any?>, fill: Brush, stroke: Brush) =
    addPath(builder, nodes as List<Any>, fill, stroke)
