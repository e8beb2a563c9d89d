/*
 * Adds a nested prefetch request for the list's current target item when a lazy layout prefetches
 * its nested content. The nested scope's request list, its owner's metrics and the zero
 * constraints are private, so they are read by class and field name through PrivateAccess. The
 * owner's handle provider builds the request, and targetIndex is read outside snapshot read
 * observation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalFoundationApi::class)

package app.scrollstate

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider
import androidx.compose.foundation.lazy.layout.PrefetchMetrics
import androidx.compose.foundation.lazy.layout.PrefetchRequest
import androidx.compose.ui.unit.Constraints
import app.internal.PrivateAccess

// The pieces of foundation's nested prefetch scope (LazyLayoutPrefetchState.NestedPrefetchScopeImpl,
// private) under the names this copy gives them: the owning prefetch state, its request list, its
// handle provider and metrics, the ZeroConstraints of a nested prefetch, and the nested request.
private const val PREFETCH_STATE = "androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState"
private const val NESTED_SCOPE = "$PREFETCH_STATE\$NestedPrefetchScopeImpl"

private val NestedPrefetchScope.source: LazyLayoutPrefetchState
    get() = PrivateAccess.get(NESTED_SCOPE, "this\$0", this) as LazyLayoutPrefetchState

@Suppress("UNCHECKED_CAST")
private val NestedPrefetchScope.entries: MutableList<PrefetchRequest>
    get() = PrivateAccess.get(NESTED_SCOPE, "_requests", this) as MutableList<PrefetchRequest>

private val LazyLayoutPrefetchState.code: PrefetchHandleProvider?
    get() = prefetchHandleProvider

private val LazyLayoutPrefetchState.store: PrefetchMetrics
    get() = PrivateAccess.get(PREFETCH_STATE, "prefetchMetrics", this) as PrefetchMetrics

/**
 * ZeroConstraints is a top-level value stored as a packed Long, so it is read statically with a
 * null receiver and then rewrapped in Constraints.
 */
private val Constraints.Companion.zeroConstraints: Constraints
    get() = Constraints(PrivateAccess.get("${PREFETCH_STATE}Kt", "ZeroConstraints", null) as Long)

private fun ScrollEntry(code: PrefetchHandleProvider, index: Int, constraints: Constraints, store: PrefetchMetrics): PrefetchRequest =
    code.createNestedPrefetchRequest(index, constraints, store)

class SnapshotReadObserver(
    val state: ListStateBase
) : (NestedPrefetchScope) -> Unit {
    override fun invoke(record: NestedPrefetchScope) {
        // Without this block, reading targetIndex inside the prefetch callback would be recorded
        // as a state read by whatever snapshot observer is active.
        Snapshot.withoutReadObservation {
            val currentIndex = state.targetIndex
            val startValue = Constraints.zeroConstraints
            val stateData = record.source
            val code = stateData.code
            // With no handle provider, no request is added and this item gets no nested prefetch.
            if (code != null) {
                record.entries.add(ScrollEntry(code, currentIndex, startValue, stateData.store))
            }
        }
    }
}
