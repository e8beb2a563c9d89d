package app.calendar.events

import java.util.Calendar

/** What the calendar and day lists read: the own timetable (ScheduleAdapter) or one entity's (EventCalendarModel). */
interface CalendarModel {
    /** A counter bumped whenever loaded lessons change. */
    val loadedPageCount: Int

    fun getHasNonEmptyEvents(): Boolean

    fun isLoading(): Boolean

    fun isBusy(): Boolean

    fun canRefresh(): Boolean

    /** Per date, a list of `Pair<Group, List<Lesson>>`. */
    fun eventsFor(date: Calendar): List<Any?>

    fun currentTitle(): String?

    fun onDateSelected(date: Calendar)

    fun refresh()

    fun isRefreshing(): Boolean

    fun hasMore(): Boolean

    /** Makes sure [date] and the [position] days after it are loaded. */
    fun onVisibleDate(date: Calendar, position: Int)
}
