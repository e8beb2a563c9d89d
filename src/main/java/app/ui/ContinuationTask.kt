package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * For kinds 0 and 1, value packs two floats, and each kind settles toward one half; otherwise
 * value is the whole target.
 */
class ContinuationTask(val first: Any, val value: Long, val second: Any, val kind: Int) : suspend (CoroutineScope) -> Unit {
    /** The decompiled launch form `(..., null, kind)`: the null is the unused completion continuation. */
    constructor(first: Any, value: Long, second: Any, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(first, value, second, kind)

    override suspend fun invoke(scope: CoroutineScope) = run()

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        when (kind) {
            0 -> settleOffset(first as ScrollState, Float.fromBits(value.toInt()), second as DecayAnimationSpec<Float>)
            1 -> settleOffset(first as ScrollState, Float.fromBits((value shr 32).toInt()), second as DecayAnimationSpec<Float>)
            else -> (first as Animatable<Offset, AnimationVector2D>).animateTo(
                Offset(Float.fromBits((value shr 32).toInt()), Float.fromBits(value.toInt())), second as AnimationSpec<Offset>,
            )
        }
    }
}

/**
 * Flings one axis of a pan: decays from [velocity] and scrolls [state] against each step (a drag to
 * the right moves the content left, as in DragChangeHandler), stopping at the scroll's edge.
 */
internal suspend fun settleOffset(state: ScrollState, velocity: Float, decay: DecayAnimationSpec<Float>) {
    var last = 0f
    AnimationState(0f, velocity).animateDecay(decay) {
        val consumed = state.dispatchRawDelta(last - value)
        last = value
        if (consumed == 0f) cancelAnimation()
    }
}
