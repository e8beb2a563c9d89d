package app.calendar.events

import z9.Group
import app.support.TemporaDatabase as ScheduleDatabase
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/**
 * Loads the lessons of [group] for the single day [query] and stores them
 * for [widgetId]; a failed read stores an empty list.
 */
internal class DayLoader(
    private val store: ScheduleViewModel,
    private val widgetId: Int,
    private val group: Group,
    private val date: Calendar,
    private val query: String,
) {

    suspend fun load(scope: CoroutineScope) {
        val id = group.id

        // The same day key is passed as both range ends, so only that day is read.
        val entries = runCatching {
            (store.repository.database as ScheduleDatabase).getLessons(id, query, query)
        }.getOrElse { emptyList() }

        // Passes 0 days, where RangeLoader passes its day count.
        store.storeLessons(widgetId, id, date, 0, entries)
    }
}
