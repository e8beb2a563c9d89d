package app.calendar.events

import app.fetch.DateUtils
import app.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Calendar
import z9.Lesson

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
                WidgetUpdater.buildTooltips(lessonMap, start, days),
                WidgetUpdater.buildStudentMarks(lessonMap, start, days),
            )
        }
        withContext(Dispatchers.Main) {
            WidgetUpdater.updateWidget(widgetId, store, widgetData, startStr, endStr)
        }
    }
}

// The decompiled code names the merged-group builders after WidgetUpdater; they are the view model's.
private fun WidgetUpdater.buildTooltips(lessonMap: Map<String, List<Lesson>>, start: Calendar, days: Int) =
    ScheduleViewModel.lessonsByGroupAndDay(lessonMap, start, days)

private fun WidgetUpdater.buildStudentMarks(lessonMap: Map<String, List<Lesson>>, start: Calendar, days: Int) =
    ScheduleViewModel.mergedLessonsByDay(lessonMap, start, days)

private suspend fun WidgetUpdater.updateWidget(
    token: Int, vm: ScheduleViewModel, data: Pair<Map<String, Map<String, List<Lesson>>>, Map<String, List<Lesson>>>, from: String, to: String,
) = ScheduleViewModel.applyMergedLessons(token, vm, data, from, to)
