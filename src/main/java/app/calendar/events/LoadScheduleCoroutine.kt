/*
 * Reads one group's lessons from the local database, filtered by the two strings, and passes them
 * to the view model's store step along with the mode, calendar and count.
 */
package app.calendar.events

import z9.Group
import app.support.TemporaDatabase
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

class LoadScheduleCoroutine(
    val mode: Int,
    val group: Group,
    val repository: ScheduleViewModel,
    val calendar: Calendar,
    val count: Int,
    val filterA: String,
    val filterB: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val groupId = group.id

        // A failed query falls back to an empty list
        val lessons = runCatching {
            val db = repository.repository.database
            // If the database is not a TemporaDatabase, the cast fails and also ends in the empty
            // list.
            val local = db as TemporaDatabase
            local.getLessons(groupId, filterA, filterB)
        }.getOrElse { emptyList() }

        repository.storeLessons(mode, groupId, calendar, count, lessons)
    }
}
