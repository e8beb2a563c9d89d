/*
 * Keeps one user's lessons per formatted date in Compose state and fills them by splitting the
 * schedule's date range into 30-day windows. refresh starts loadEventWindows, which sorts the
 * windows with WindowDistanceOrder and gives each one to a LoadEventWindowsJob. Each job writes
 * its lessons, the page count and the loading flag straight back into this model's internal state.
 * eventsFor reads the map one day at a time, so days fill in as their windows arrive.
 */
package app.calendar.events

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import app.fetch.DateUtils
import app.support.ScheduleApi
import z9.Group
import z9.Lesson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject
import java.util.Calendar
import kotlin.jvm.internal.Ref

class EventCalendarModel(
  internal val userId: String,
  ownerName: String
) : CalendarModel {
  /**
   * Keys come from DateUtils.formatDate; a job replaces a key's whole list, so a later window that
   * reports the same date overwrites the earlier list.
   */
  internal val eventsByDate = mutableStateMapOf<String, List<Lesson>>()
  internal val loadingState = mutableStateOf(true)
  private val refreshingState = mutableStateOf(false)
  private val hasMoreState = mutableStateOf(true)
  internal val loadedPageCounter = mutableIntStateOf(0)
  private val eventSource = Group(userId, ownerName, 0L)

  /**
   * With SupervisorJob, one failed refresh does not cancel the scope for later refresh calls.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

  override val loadedPageCount: Int
    get() = loadedPageCounter.intValue

  override fun getHasNonEmptyEvents(): Boolean {
    // A date counts only if at least one lesson's empty flag is not true; an empty list gives true
    // for all and so does not count.
    return eventsByDate.values.any { list ->
      list.all { it.empty } != true
    }
  }

  override fun isLoading(): Boolean {
    return loadingState.value
  }

  override fun isBusy(): Boolean {
    return loadingState.value
  }

  override fun canRefresh(): Boolean {
    return true
  }

  override fun eventsFor(date: Calendar): List<Any?> {
    val key = DateUtils.formatDate(date)
    val list = eventsByDate[key]
    val lessons = list ?: emptyList()
    // Always returns one pair, even for a date with nothing loaded, in which case the list is
    // empty.
    return listOf(Pair(eventSource, lessons))
  }

  override fun currentTitle(): String? = null

  override fun onDateSelected(date: Calendar) {}

  override fun refresh() {
    scope.launch { loadEventWindows() }
  }

  override fun isRefreshing(): Boolean {
    return refreshingState.value
  }

  override fun hasMore(): Boolean {
    return hasMoreState.value
  }

  override fun onVisibleDate(date: Calendar, position: Int) {}

  // Loads the whole range in 30-day windows, ordered by WindowDistanceOrder, at most three at a time.
  suspend fun loadEventWindows() {
    // The first job to finish clears loadingState, while refreshingState stays set until the
    // finally block.
    loadingState.value = true
    refreshingState.value = true
    hasMoreState.value = true

    val (startDate, endDate) = ScheduleApi.getDateRange()
    val startCal = DateUtils.parseCalendar(startDate)
    val endCal = DateUtils.parseCalendar(endDate)
    // Whole days, truncated. For example, a start and end 60 days apart give 60.
    // The daylight saving offsets are added, so a clock change in between costs no day.
    var totalDays = ((endCal.timeInMillis + endCal.get(Calendar.DST_OFFSET) - startCal.timeInMillis - startCal.get(Calendar.DST_OFFSET)) / 86400000L).toInt()
    if (totalDays < 0) totalDays = 0

    val nowCal = DateUtils.now()
    // This is negative, or past the end, when today lies outside the range; the clamp moves it to
    // the first or last day.
    val todayOffset = ((nowCal.timeInMillis + nowCal.get(Calendar.DST_OFFSET) - startCal.timeInMillis - startCal.get(Calendar.DST_OFFSET)) / 86400000L).toInt()
    val todayIndex = todayOffset.coerceIn(0, totalDays)

    // For example, totalDays 60 gives offsets 0, 30 and 60, so the windows are days 0–29, 30–59
    // and 60–60.
    val windowStarts = 0..totalDays step 30
    val windows = windowStarts.map { offset ->
      val windowStartDate = DateUtils.formatDate(
        DateUtils.addDays(startCal, offset)
      )
      val windowEndDate = DateUtils.formatDate(
        DateUtils.addDays(startCal, minOf(offset + 29, totalDays))
      )
      Triple(offset, windowStartDate, windowEndDate)
    }

    val sortedWindows = windows.sortedWith(WindowDistanceOrder(todayIndex))
    val holder = Ref.IntRef()

    // Every job is launched at once, but at most three requests run together.
    val limiter = Semaphore(3)
    try {
      // Returns only after every launched job ends, so the failure count checked below is
      // complete.
      coroutineScope {
        sortedWindows.forEach { (_, windowStartDate, windowEndDate) ->
          launch {
            LoadEventWindowsJob(limiter, holder, this@EventCalendarModel, windowStartDate, windowEndDate)(this)
          }
        }
      }
      // Every window failed: nothing more to load
      if (holder.element == sortedWindows.size) {
        hasMoreState.value = false
      }
    } finally {
      loadingState.value = false
      refreshingState.value = false
    }
  }

  companion object {
    @JvmStatic
    fun stringOrEmpty(json: JSONObject, key: String): String {
      // isNull is true both for a missing key and for an explicit JSON null.
      if (json.isNull(key)) {
        return ""
      }
      return json.optString(key)
    }
  }
}

/**
 * Orders 30-day windows `(offset, start, end)` by their distance in days from [todayIndex]: the
 * window holding today first, then the nearer ones; equal distances keep the earlier window first.
 */
class WindowDistanceOrder(private val todayIndex: Int) : Comparator<Triple<Int, String, String>> {
  override fun compare(a: Triple<Int, String, String>, b: Triple<Int, String, String>): Int =
    compareValuesBy(a, b, { distance(it.first) }, { it.first })

  /**
   * With todayIndex 45 this gives 16 for offset 0, 0 for offset 30 and 15 for offset 60, so the
   * order is 30, 60, 0.
   */
  private fun distance(offset: Int): Int = when {
    todayIndex < offset -> offset - todayIndex
    todayIndex > offset + 29 -> todayIndex - (offset + 29)
    else -> 0
  }
}
