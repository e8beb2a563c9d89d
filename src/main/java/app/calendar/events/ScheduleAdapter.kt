/*
 * Presents the schedule view model to a calendar as a CalendarModel. Status queries read the
 * model's Compose state, and eventsFor builds one day's lessons per group from lessonsByKey. When
 * a chosen date or visible range has no entry in lessonsByDate, the adapter bumps the model's
 * shared refreshCount and launches one loader on the model's scope, passing it that token. refresh
 * starts a startup task and then reapplies the enabled-group filter.
 */
package app.calendar.events

import app.fetch.DateUtils
import app.ui.AppStartupCoroutine
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar
import z9.Group
import kotlinx.coroutines.launch

class ScheduleAdapter(
    val owner: ScheduleViewModel
) : CalendarModel {

    override val loadedPageCount: Int get() = owner.selectedTabIndex.intValue

    override fun getHasNonEmptyEvents(): Boolean = owner.lessonsByDate.values.any { it.isNotEmpty() }

    override fun isRefreshing(): Boolean = owner.isNetworkSyncing.value

    override fun isLoading(): Boolean = owner.isInitializing.value

    override fun canRefresh(): Boolean = true

    /**
     * Returns (group, lessons) pairs: the own group first with all its lessons, then each enabled
     * merged group in list order. A missing map entry gives an empty list, and with no own group
     * only merged groups appear, unfiltered.
     */
    override fun eventsFor(date: Calendar): List<Any?> {
        val key = DateUtils.formatDate(date)
        val results = mutableListOf<Any?>()
        val personalSignatures = mutableSetOf<String>()

        val timetable = owner.getTimetable()
        val safeMyLessons = timetable?.let {
            owner.lessonsByKey[ScheduleViewModel.buildKey(it.id, key)] ?: emptyList()
        } ?: emptyList()

        // A signature joins start, title, profId and audId with "|". A merged lesson that matches
        // an own lesson on all four is dropped, so "09:00|Math|p1|a1" in both lists shows only
        // under the own group.
        safeMyLessons.forEach { personalSignatures.add("${it.start}|${it.title}|${it.profId}|${it.audId}") }
        timetable?.let { results.add(Pair(it, safeMyLessons)) }

        owner.getLessons().filter { it.id in owner.getEnabledKeys() }.forEach { group ->
            val safeLessons = owner.lessonsByKey[ScheduleViewModel.buildKey(group.id, key)] ?: emptyList()

            val filtered = safeLessons.filterNot { "${it.start}|${it.title}|${it.profId}|${it.audId}" in personalSignatures }
            results.add(Pair(group, filtered))
        }

        return results
    }

    override fun currentTitle(): String? = owner.getTimetable()?.id

    override fun onDateSelected(day: Calendar) {
        val tt = owner.getTimetable() ?: return
        val key = DateUtils.formatDate(day)

        if (!owner.lessonsByDate.containsKey(key)) {
            val token = ++owner.refreshCount
            owner.scope.launch(block = DayLoader(owner, token, tt, day, key, null))
        }
    }

    override fun refresh() {
        if (owner.getTimetable() == null) return

        owner.scope.launch(block = AppStartupCoroutine(3, null, owner) as suspend CoroutineScope.() -> Unit)

        owner.applyEnabledFilter()
    }

    override fun isBusy(): Boolean = owner.isLoading.value

    override fun hasMore(): Boolean = owner.isOnline.value

    override fun onVisibleDate(start: Calendar, daysCount: Int) {
        val tt = owner.getTimetable() ?: return
        val startKey = DateUtils.formatDate(start)
        val endKey = DateUtils.formatDate(DateUtils.addDays(start, daysCount))
        // Covers daysCount + 1 days, both ends included. The first missing day starts one loader
        // for the whole window, so each call makes at most one launch.
        for (i in 0..daysCount) {
            val key = DateUtils.formatDate(DateUtils.addDays(start, i))
            if (!owner.lessonsByDate.containsKey(key)) {
                val token = ++owner.refreshCount
                owner.scope.launch(
                    block = LoadScheduleCoroutine(owner, token, tt, start, daysCount, startKey, endKey, null)
                )
                break
            }
        }
    }
}

// The decompiled launch forms `X(..., null)` of the loaders: the null is the unused completion continuation.
private fun DayLoader(
    store: ScheduleViewModel, widgetId: Int, group: Group, date: Calendar, query: String, completion: kotlin.coroutines.Continuation<*>?
): suspend CoroutineScope.() -> Unit = { DayLoader(store, widgetId, group, date, query).load(this) }

/**
 * The completion argument is not read, and the loader is built inside the returned block when it
 * runs.
 */
private fun LoadScheduleCoroutine(
    repository: ScheduleViewModel, mode: Int, group: Group, calendar: Calendar, count: Int, filterA: String, filterB: String,
    completion: kotlin.coroutines.Continuation<*>?
): suspend CoroutineScope.() -> Unit = { LoadScheduleCoroutine(mode, group, repository, calendar, count, filterA, filterB)(this) }
