package app.calendar.events

import z9.Group
import app.support.TemporaDatabase as ScheduleDatabase
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/**
 * Loads the lessons of [group] between the day keys [startKey] and
 * [endKey] and stores them for [widgetId] together with the number of
 * days from [start] to [end]; a failed read stores an empty list.
 */
internal class RangeLoader(
    private val store: ScheduleViewModel,
    private val widgetId: Int,
    private val group: Group,
    private val start: Calendar,
    private val end: Calendar,
    private val startKey: String,
    private val endKey: String,
) {

    suspend fun load(scope: CoroutineScope) {
        val id = group.id

        // A failed read still reaches storeLessons, with an empty list.
        val entries = runCatching {
            (store.repository.database as ScheduleDatabase).getLessons(id, startKey, endKey)
        }.getOrElse { emptyList() }

        // The count comes from the Calendar values, not the day keys, so both must describe the
        // same range.
        val numDays = ScheduleViewModel.daysBetween(start, end)
        store.storeLessons(widgetId, id, start, numDays, entries)
    }
}
