/*
 * A suspend function object that asks the event calendar model to refresh when run in a coroutine
 * scope.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import app.calendar.events.EventCalendarModel

class RefreshTask(
    val service: EventCalendarModel,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    // Both variants run the same refresh
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        service.refresh()
    }
}
