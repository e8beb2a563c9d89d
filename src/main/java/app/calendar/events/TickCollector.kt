package app.calendar.events

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the view model's flows: [kind] 0 handles time ticks, any
 * other kind copies a loading flag into [ScheduleViewModel.loading].
 */
internal class TickCollector(
    private val store: ScheduleViewModel,
    private val kind: Int,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (kind) {
            // For kind 0 the value must be a Number, otherwise the cast throws.
            0 -> handleTick((value as Number).toLong())

            else -> {
            // Any other kind expects a Boolean.
            val active = value as Boolean
            store.loading.value = active
        }
        }
    }

    suspend fun handleTick(tick: Long) {
        // A tick equal to the last loaded time needs no reload.
        if (tick == store.lastLoadedMillis) return
        // Order matters: lessons are refreshed, then filtered, and only then rendered on Main.
        store.refreshLessons()
        store.applyEnabledFilter()
        withContext(Dispatchers.Main) {
            store.renderAll()
        }
    }
}

// The view model's network-sync flag under the name the decompiled code reads it by.
private val ScheduleViewModel.loading get() = isNetworkSyncing
