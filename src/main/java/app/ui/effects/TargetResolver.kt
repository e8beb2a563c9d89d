package app.ui.effects

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import app.flow.AsyncRenderer
import java.io.Serializable

/**
 * The bounds provider that AsyncRenderer.bringIntoView hands on: the target's rectangle in the
 * renderer's coordinates, or null (see AsyncRenderer.resolveTarget). kind is the decompiled lambda
 * number; 2 is the only one created.
 */
class TargetResolver(
    private val renderer: AsyncRenderer,
    private val target: LayoutCoordinates,
    private val provider: () -> Rect?,
    private val kind: Int,
) : () -> Rect?, Serializable {
    override fun invoke(): Rect? = AsyncRenderer.resolveTarget(renderer, target, provider)
}

/** [bounds] moved by the top-left corner of [target]'s bounding box in [coordinates]. */
fun translateToTarget(bounds: Rect, coordinates: LayoutCoordinates, target: LayoutCoordinates): Rect =
    bounds.translate(coordinates.localBoundingBoxOf(target, false).topLeft)
