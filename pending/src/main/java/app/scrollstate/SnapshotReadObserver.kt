package app.scrollstate

import androidx.compose.runtime.snapshots.Snapshot
import scrolling.ScrollAnimation
import scrolling.ScrollDefaults
import scrolling.ScrollEntry

class SnapshotReadObserver(
    val state: ListStateBase
) : (ScrollAnimation) -> Unit {
    override fun invoke(record: ScrollAnimation) {
        // Reads inside this block do not subscribe the current observer to these states, so it is
        // not invalidated when they change.
        Snapshot.withoutReadObservation {
            val currentIndex = state.targetIndex
            val startValue = ScrollDefaults.startTime
            val stateData = record.source
            val code = stateData.code
            // Records whose source has no code add no entry.
            if (code != null) {
                record.entries.add(ScrollEntry(code, currentIndex, startValue, stateData.store))
            }
        }
    }
}
