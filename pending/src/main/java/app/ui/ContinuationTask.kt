package app.ui

import app.motion.StateFactory
import app.units.FloatPacking
import app.units.LongValue

/**
 * For kinds 0 and 1, value packs two floats, and each kind settles toward one half; otherwise
 * value is the whole target.
 */
class ContinuationTask(val first: Any, val value: Long, val second: Any, val kind: Int) {
    suspend fun run() {
        when (kind) {
            0 -> SharedComposables.settleOffset(first as app.render.AnimatableFloat, FloatPacking.low(value), second as app.state.SettleTarget)
            1 -> SharedComposables.settleOffset(first as app.render.AnimatableFloat, FloatPacking.high(value), second as app.state.SettleTarget)
            else -> (first as StateFactory).animatable.animateTo(
                LongValue(value), (second as app.motion.RenderState).config,
            )
        }
    }
}
