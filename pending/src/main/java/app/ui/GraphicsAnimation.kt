package app.ui

import androidx.compose.runtime.State

// Draw and graphics-layer blocks driven by an animated fraction; kind picks the effect.
class GraphicsAnimation(
    val alpha: State<*>,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val onDrawBehind = p1 as b1.d_2
                // Fill alpha is the animated fraction times 0.28, e.g. a fraction of 0.5 gives
                // 0.14.
                b1.d_2.G(0.0f, 126, z0.p_2.c(z0.p_2.b, (alpha.value as Number).toFloat() * 0.28f), 0L, onDrawBehind)
            }
            1 -> {
                val graphicsLayer = p1 as z0.g0_2
                graphicsLayer.a((alpha.value as Number).toFloat())
                // x is the part of the animation still to run; q receives height × x × 0.06, e.g.
                // 200 × 0.5 × 0.06 = 6.
                val x = 1f - (alpha.value as Number).toFloat()
                // The low 32 bits of the packed size hold the height.
                graphicsLayer.q(Float.fromBits((graphicsLayer.v and 0xFFFFFFFFL).toInt()) * x * 0.06f)
                graphicsLayer.m(z0.f0_2.h(0.5f, 0f))
            }
            2 -> {
                val graphicsLayer = p1 as z0.g0_2
                graphicsLayer.a((alpha.value as Number).toFloat())
            }
            else -> {
                val graphicsLayer = p1 as z0.g0_2
                graphicsLayer.a((alpha.value as Number).toFloat())
                val x = 1f - (alpha.value as Number).toFloat()
                graphicsLayer.q(Float.fromBits((graphicsLayer.v and 0xFFFFFFFFL).toInt()) * x * 0.08f)
                // Scale runs from 0.96 at fraction 0 to 1.0 at fraction 1, and g and h get the
                // same value.
                val scale = (alpha.value as Number).toFloat() * 0.04f + 0.96f
                graphicsLayer.g(scale)
                graphicsLayer.h(scale)
                graphicsLayer.m(z0.f0_2.h(0.5f, 0f))
            }
        }
        return Unit
    }
}
