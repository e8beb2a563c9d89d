@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.scrollstate

import androidx.compose.foundation.pager.PagerState

/**
 * The pager state the scrollstate copies extend (foundation's PagerState), under the names they
 * use: maxOffset() is the page count, index/offset the current page and its offset fraction, and
 * targetIndex the first visible page.
 */
abstract class ListStateBase(index: Int, offset: Float) : PagerState(index, offset) {
    abstract fun maxOffset(): Int

    override val pageCount: Int
        get() = maxOffset()

    val index: Int
        get() = currentPage

    val offset: Float
        get() = currentPageOffsetFraction

    val targetIndex: Int
        get() = firstVisiblePageOf(this)
}

// Read through a PagerState-typed receiver: a subclass in another module has no override of the
// internal member to call.
private fun firstVisiblePageOf(state: PagerState): Int = state.firstVisiblePage
