/*
 * Scrolls a pager-backed list to a target item as a suspend block run inside a scroll scope. It
 * first records the target, then snaps near it when it lies at least three items away and outside
 * the visible range, then animates the remaining pixel distance plus offset. The private helpers
 * expose PagerState's scroll scope, its target update and the frame-by-frame scrolling.
 */
package app.scrollstate

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.pager.LazyLayoutScrollScope
import androidx.compose.foundation.gestures.ScrollScope as ScrollHost
import androidx.compose.foundation.gestures.ScrollScope

// The pieces of PagerState.animateScrollToPage under the names this copy gives them: the pager's
// LazyLayoutScrollScope (the last argument of the decompiled constructors is the merged-class
// number), PagerState.updateTargetPage, and the animate block that scrolls by each step.
private fun ScrollDriver(scope: ScrollScope, state: PagerState, kind: Int): LazyLayoutScrollScope =
    LazyLayoutScrollScope(state, scope)

private fun IndexCallback(state: PagerState, kind: Int): ScrollScope.(Int) -> Unit =
    { page -> val scope = this; with(state) { scope.updateTargetPage(page) } }

/**
 * Each animation frame scrolls by the gap between the animated value and the distance consumed so
 * far. previousValue grows only by what scrollBy actually consumed, so any shortfall carries into
 * the next frame's delta.
 */
private fun AnimatorHolder(kind: Int, previousValue: Ref.FloatRef, driver: LazyLayoutScrollScope): (Float, Float) -> Unit =
    { value, _ -> previousValue.element += driver.scrollBy(value - previousValue.element) }

private val LazyLayoutScrollScope.endIndex: Int
    get() = lastVisibleItemIndex

private fun LazyLayoutScrollScope.scrollTo(index: Int) = snapToItem(index, 0)

/**
 * Animates scrolling to [target], first jumping closer when the target is far away.
 */
class FlingAnimationCoroutine(
    val state: ListStateBase,
    val target: Int,
    val offset: Float,
    val animationSpec: AnimationSpec<Float>,
) : suspend (ScrollHost) -> Unit {
    override suspend fun invoke(scope: ScrollHost) {
        val driver = ScrollDriver(scope, state, 1)
        val updateTarget = IndexCallback(state, 1)
        updateTarget.invoke(driver, target)

        val currentIndex = state.targetIndex
        val nextIndex = target
        val isGoingForward = nextIndex > currentIndex
        // Counts the items from targetIndex through the last visible one; for example, targetIndex
        // 2 and last visible 4 give 3.
        val jumpDistance = driver.endIndex - state.targetIndex + 1

        val needsJump = 
            (isGoingForward && target > driver.endIndex) ||
            (!isGoingForward && target < state.targetIndex)

        // Only far targets snap. Going forward from 2 (last visible 4) to 20 snaps to 20 - 3 = 17.
        // Going backward from 20 (last visible 22) to 5 snaps to min(8, 20) = 8.
        if (needsJump && abs(target - state.targetIndex) >= 3) {
            val anchorIndex = if (isGoingForward) {
                (target - jumpDistance).coerceAtLeast(state.targetIndex)
            } else {
                minOf(target + jumpDistance, state.targetIndex)
            }
            driver.scrollTo(anchorIndex)
        }

        val startOffset = driver.calculateDistanceTo(target)
        val targetOffset = startOffset + offset

        val previousValue = Ref.FloatRef()
        animate(0f, targetOffset, 0f, animationSpec, AnimatorHolder(3, previousValue, driver))
    }
}
