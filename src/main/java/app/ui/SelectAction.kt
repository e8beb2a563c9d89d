/*
 * Runs one of six branches chosen by caseIndex on target and payload. Cases 0, 1 and 3 hand the
 * payload to a one-argument callback, and case 4 copies a locale tag into a state. Case 2 switches
 * the schedule to a chosen group: it saves it, empties the caches and starts refresh jobs. Any
 * other index, as set by the secondary constructor, reads frames until the stream ends and tells
 * the listener how it closed.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import app.sync.TimeSource
import com.gravitek.untime.R
import java.io.IOException
import okhttp3.internal.http2.Http2Connection as FrameListener
import okhttp3.internal.http2.Http2Reader as FrameReader
import app.http2.Closer
import app.http2.nextFrame
import app.http2.onClose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import app.sync.launchWithDefaults
import kotlin.coroutines.CoroutineContext
import app.calendar.events.RefreshCoroutine
import app.calendar.events.ScheduleViewModel
import app.support.AnalyticsSync
import app.support.ScheduleApi
import z9.Faculty
import z9.Group
import z9.Lesson
import app.compose.AnyFunction1 as OneArgAction

// The decompiled names of the sync clock, the view-model caches and reload.
private val TimeSource.timeStateFlow get() = lastSync

/**
 * These aliases only rename existing view-model members, so clearing cachedWeeks clears
 * lessonsByDate itself, and reloadSchedule runs processEnabledLessons.
 */
private val ScheduleViewModel.cachedWeeks get() = lessonsByDate

private val ScheduleViewModel.cachedDays get() = cacheByKey

private val ScheduleViewModel.cachedLessons get() = lessonsByKey

private fun ScheduleViewModel.reloadSchedule() = processEnabledLessons()

class SelectAction(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : () -> Any {
    // Builds the frame-reading case: 5 matches no numbered branch, and the reader becomes target
    // while the listener becomes payload.
    constructor(listener: FrameListener, reader: FrameReader) : this(5, reader, listener)

    /** launch in the decompiled launch$default form; block is a suspend block of the scope. */
    private object CoroutineBuilders {
        @Suppress("UNCHECKED_CAST")
        fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
            launchWithDefaults(scope, context, start, block as suspend CoroutineScope.() -> Unit, mask)
    }

    override fun invoke(): Any {
        return when (caseIndex) {
            // Cases 0, 1 and 3 differ only in the payload type the callback receives; a payload of
            // another type throws ClassCastException.
            0 -> {
                (target as OneArgAction).invoke(payload as Lesson)
                Unit
            }
            1 -> {
                (target as OneArgAction).invoke(payload as Faculty)
                Unit
            }
            2 -> {
                val viewModel = target as ScheduleViewModel
                val group = payload as Group
                val context: Context = viewModel.context
                val scope = viewModel.scope
                val sp = viewModel.prefs
                val name = group.name
                viewModel.setErrorMessage(null)
                // Saving the group comes before any cache is touched; if it throws, the method
                // returns after setting the error, with the view model otherwise unchanged.
                try {
                    sp.edit()
                        .putString("group_id", group.id)
                        .putString("group_name", name)
                        .putLong("group_time", group.time)
                        .apply()
                } catch (e: Exception) {
                    viewModel.setErrorMessage(context.getString(R.string.picker_save_group_error))
                    return Unit
                }

                viewModel.lastLoadedMillis = (TimeSource.timeStateFlow.value as Number).toLong()

                // All three caches and the lesson and key sets are emptied before the new group is
                // set as current timetable, so no entry of the previous group remains in them.
                viewModel.cachedWeeks.clear()
                viewModel.cachedDays.clear()
                viewModel.cachedLessons.clear()
                viewModel.setLessons(emptyList())
                viewModel.setEnabledKeys(emptySet())
                viewModel.currentTimetable.value = group
                viewModel.setRefreshing(true)
                val selectedRange = viewModel.selectedFaculty()
                val facultyName = selectedRange?.name
                if (facultyName != null) {
                    sp.edit().putString("current_faculty_name", facultyName).apply()
                }
                AnalyticsSync.launchSync(scope, context, sp, name, facultyName)
                // Any running login job is cancelled before a new RefreshCoroutine replaces it, so
                // jobLogin tracks a single job on ioScope.
                val loginJob = viewModel.jobLogin
                if (loginJob != null) {
                    loginJob.cancel(null)
                }
                viewModel.jobLogin = CoroutineBuilders.launch(
                    viewModel.ioScope,
                    null,
                    null,
                    RefreshCoroutine(0, null, viewModel),
                    3
                )
                val db = viewModel
                // The stored tag is compared with "lesson-type-v2:" plus the current language; a
                // missing key reads as null and never matches, so a first run checks the network
                // and, if it is up, takes the branch below.
                val typeLanguage = sp.getString("schedule_cache_language", null)
                // Cached lesson types were stored for another language: refresh them when online
                if (typeLanguage != "lesson-type-v2:" + ScheduleApi.getLanguage2()) {
                    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                    if (connectivityManager != null) {
                        val activeNetwork = connectivityManager.activeNetwork
                        if (activeNetwork != null) {
                            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                            // Both capabilities of the active network must be present; with no
                            // manager, no active network or either capability missing, control
                            // falls through to the local reload below.
                            if (networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
                                db.refreshing.value = true
                                db.setRefreshing(true)
                                db.syncWithRemote(false)
                                db.fetchLessonTypeIfOnline()
                                // Returning here skips the local reload, the sync with true and
                                // the AppStartupCoroutine launch.
                                return Unit
                            }
                        }
                    }
                }
                db.reloadSchedule()
                db.syncWithRemote(true)
                CoroutineBuilders.launch(scope, null, null, AppStartupCoroutine(2, null, db), 3)
                Unit
            }
            3 -> {
                (target as OneArgAction).invoke(payload as Group)
                Unit
            }
            4 -> {
                val mutableState = payload as MutableState<Any?>
                val currentLocale = (target as AppLocale).tag
                mutableState.value = currentLocale
                Unit
            }
            else -> {
                val listener = payload as FrameListener
                val reader = target as FrameReader
                try {
                    // The first frame is read with true and must succeed, otherwise an IOException
                    // is raised; later frames are read with false until nextFrame returns false.
                    if (!reader.nextFrame(true, this))
                        throw IOException("Required SETTINGS preface not received")
                    while (reader.nextFrame(false, this)) {
                    }
                } catch (e: IOException) {
                    // An IOException, including the missing first frame, is reported with one code
                    // pair and the exception, then swallowed once the reader is closed.
                    listener.onClose(2, 2, e)
                    Closer.closeQuietly(reader)
                    return Unit
                } catch (e: Throwable) {
                    // Any other throwable is reported with a different code pair and no cause, the
                    // reader is closed, then it is rethrown.
                    listener.onClose(3, 3, null)
                    Closer.closeQuietly(reader)
                    throw e
                }
                listener.onClose(1, 9, null)
                Closer.closeQuietly(reader)
                Unit
            }
        }
    }
}
