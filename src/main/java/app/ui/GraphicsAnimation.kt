/*
 * Applies one of four effects driven by the fraction held in alpha, which is read on each call so
 * every frame uses its current value: kind 0 draws a black scrim, kind 2 only fades, kind 1 fades
 * and settles upward into place, and any other kind also grows from 96% to full size. Vertical
 * offsets are a share of the layer's own height and reach zero when the fraction reaches 1. The
 * private extensions at the end only forward to GraphicsLayerScope properties.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draw and graphics-layer blocks driven by an animated fraction; kind picks the effect.
class GraphicsAnimation(
    val alpha: State<*>,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val onDrawBehind = p1 as DrawScope
                // At fraction 1 the scrim is black at 28% alpha, and at 0.5 it is 14%.
                onDrawBehind.drawRect(Color.Black.copy(alpha = (alpha.value as Number).toFloat() * 0.28f))
            }
            1 -> {
                val graphicsLayer = p1 as GraphicsLayerScope
                graphicsLayer.a((alpha.value as Number).toFloat())
                // The offset is height × (1 − fraction) × 0.06, so a 500 px tall layer at fraction
                // 0.5 sits 15 px lower than its final place.
                val x = 1f - (alpha.value as Number).toFloat()
                // The low 32 bits of the packed size hold the height.
                graphicsLayer.q(Float.fromBits((graphicsLayer.v and 0xFFFFFFFFL).toInt()) * x * 0.06f)
                graphicsLayer.transformOrigin = TransformOrigin(0.5f, 0f)
            }
            2 -> {
                val graphicsLayer = p1 as GraphicsLayerScope
                graphicsLayer.a((alpha.value as Number).toFloat())
            }
            else -> {
                val graphicsLayer = p1 as GraphicsLayerScope
                graphicsLayer.a((alpha.value as Number).toFloat())
                val x = 1f - (alpha.value as Number).toFloat()
                graphicsLayer.q(Float.fromBits((graphicsLayer.v and 0xFFFFFFFFL).toInt()) * x * 0.08f)
                // Scale runs from 0.96 at fraction 0 to 1.0 at fraction 1, so it is 0.98 at
                // fraction 0.5.
                val scale = (alpha.value as Number).toFloat() * 0.04f + 0.96f
                graphicsLayer.g(scale)
                graphicsLayer.h(scale)
                // With the origin at top center, scaling keeps the layer's top edge in place while
                // the bottom moves.
                graphicsLayer.transformOrigin = TransformOrigin(0.5f, 0f)
            }
        }
        return Unit
    }
}

// The layer setters and the packed size under their decompiled names.
private fun GraphicsLayerScope.a(value: Float) {
    alpha = value
}

private fun GraphicsLayerScope.g(value: Float) {
    scaleX = value
}

private fun GraphicsLayerScope.h(value: Float) {
    scaleY = value
}

private fun GraphicsLayerScope.q(value: Float) {
    translationY = value
}

private val GraphicsLayerScope.v: Long get() = size.packedValue
