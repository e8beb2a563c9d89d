package app.sync

import kotlinx.coroutines.flow.MutableStateFlow

/** Background sync status: when ScheduleSyncWorker last stored a sync, and whether one runs now. */
object TimeSource {
    @JvmField
    val lastSync = MutableStateFlow(0L)

    @JvmField
    val syncing = MutableStateFlow(false)
}
