/*
 * Loads one window for the model: it takes a permit from the shared semaphore and fetches the
 * lessons on the IO dispatcher. It then either counts a failure or merges the lessons and adds one
 * to the page count.
 */
package app.calendar.events

import app.support.ScheduleApi
import z9.Lesson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class LoadEventWindowsJob(
  private val limiter: Semaphore,
  private val holder: Ref.IntRef,
  private val model: EventCalendarModel,
  private val startDate: String,
  private val endDate: String
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    limiter.withPermit {
      // runCatching turns any thrown error into a null result, so one failed window does not
      // cancel the other windows.
      val result = runCatching {
        withContext<Map<String, List<Lesson>>>(Dispatchers.IO) {
          ScheduleApi.getLessons(model.userId, startDate, endDate)
        }
      }
      val lessonsByDate = result.getOrNull()
      if (lessonsByDate == null) {
        // Counts windows that failed to load
        holder.element++
      } else {
        for (entry in lessonsByDate) {
          model.eventsByDate.put(entry.key, entry.value)
        }
        model.loadedPageCounter.intValue = model.loadedPageCounter.intValue + 1
      }
      // Runs after both success and failure, so loading clears when the first window ends.
      model.loadingState.value = false
    }
  }
}
