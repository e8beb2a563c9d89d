package app.calendar.events

import app.fetch.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Reloads the enabled groups for the current date range and pushes the
 * result to the widget [widgetId].
 */
class WidgetRefresher(
    private val widgetId: Int,
    private val store: ScheduleViewModel,
) {

    suspend fun update() {
        delay(50L)
        val lessons = store.getLessons()
        // Only lessons whose id is among the enabled keys are reloaded.
        val snapshot = lessons.filter { it.id in store.getEnabledKeys() }
        val start = ScheduleViewModel.startDate()
        val end = ScheduleViewModel.endDate()
        // The same formatted strings are used for the query and passed to the widget, so both
        // cover one range.
        val startStr = DateUtils.formatDate(start)
        val endStr = DateUtils.formatDate(end)
        val days = ScheduleViewModel.daysBetween(start, end)

        // Lessons are read on IO, the widget data is built on Default and
        // only applying it to the widget runs on Main.
        val lessonMap = withContext(Dispatchers.IO) {
            // No failure is caught here; it propagates to the caller.
            store.loadLessonMap(snapshot, startStr, endStr)
        }
        // Both builders read the same map, start date and day count.
        val widgetData = withContext(Dispatchers.Default) {
            Pair(
                ScheduleViewModel.lessonsByGroupAndDay(lessonMap, start, days),
                ScheduleViewModel.mergedLessonsByDay(lessonMap, start, days),
            )
        }
        withContext(Dispatchers.Main) {
            ScheduleViewModel.applyMergedLessons(widgetId, store, widgetData, startStr, endStr)
        }
    }
}
