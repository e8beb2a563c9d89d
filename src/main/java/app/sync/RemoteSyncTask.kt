package app.sync

import app.calendar.events.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import z9.Group

/**
 * Network sync of [group] for the semester's date range, then a reload from the cache. With
 * [cacheValid] false the caches were just cleared for a language change and the language refresh
 * refetches everything, so only the settings (date range) are refreshed here.
 */
class RemoteSyncTask(
    private val vm: ScheduleViewModel,
    private val group: Group,
    private val cacheValid: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /** The decompiled launch form `(..., null)`: the null is the unused completion continuation. */
    constructor(vm: ScheduleViewModel, group: Group, cacheValid: Boolean, completion: kotlin.coroutines.Continuation<*>?) : this(vm, group, cacheValid)


    override suspend fun invoke(scope: CoroutineScope) {
        val (start, end) = withContext(Dispatchers.IO) {
            runCatching { app.support.ScheduleApi.fetchSettings() }.getOrElse { app.support.ScheduleApi.getDateRange() }
        }
        if (!cacheValid) return
        val synced = withContext(Dispatchers.IO) { vm.repository.syncEntity(group.id, start, end) }
        if (synced) vm.refreshLessons()
    }
}
