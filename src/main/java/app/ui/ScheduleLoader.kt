/*
 * Restores a schedule screen's saved state from the view model's preferences and starts its
 * background work in one synchronous pass. load reads the saved group and theme flag and publishes
 * them to the view model. It then reuses the cached schedule or clears it and fetches fresh data,
 * depending on a cache language tag and on connectivity. Next it applies stored seasonal theme
 * windows, restarts the notify, refresh and login coroutines, replaces the default network
 * callback, and ends with a throttled refresh. ScheduleTicket separately gathers support form
 * state into one ticket submission through the small extensions at the end.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.theme.SeasonalThemeStore
import app.calendar.events.ScheduleViewModel
import app.calendar.events.RefreshCoroutine
import app.calendar.events.NewsRefresher
import app.sync.TimeSource
import app.executor.throttledRefresh
import z9.Group
import app.fetch.ConnectivityCallback
import app.fetch.NetworkCallbackHandle
import app.support.AnalyticsSync
import app.support.ScheduleApi
import app.support.SupportClient
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Restores the saved group and theme state and starts the screen's background jobs.
class ScheduleLoader(
    private val viewModel: ScheduleViewModel?,
    private val scope: CoroutineScope?,
    private val groupState: MutableLongState,
    private val context: Context,
    private val repository: SupportClient,
    private val lessonState: MutableState<Boolean>
) {
    /**
     * The viewModel must be non-null, because the !! throws otherwise. The scope may be null and
     * is only handed on to throttledRefresh.
     */
    fun load() {
        val prefs = viewModel!!.prefs
        val appContext = viewModel.context
        val ioScope = viewModel.ioScope
        val scheduleScope = viewModel.scope

        val groupId = prefs.getString("group_id", null)
        val groupName = prefs.getString("group_name", null)
        val groupTime = prefs.getLong("group_time", -1L)
        val themeEffects = prefs.getBoolean("theme_effects_enabled", true)
        viewModel.themeEffectsEnabled.value = themeEffects

        // A group is restored only when all three keys were saved. For example, if the id and name
        // are present but group_time is missing, it reads -1 and the group is null, so none of the
        // group-specific work below runs.
        val group: Group? = if (groupId != null && groupName != null && groupTime != -1L) {
            Group(groupId, groupName, groupTime)
        } else {
            null
        }
        viewModel.currentTimetable.value = group
        viewModel.reloadGroups()

        viewModel.notifying.value = true

        if (group != null) {
            val rawFaculty = prefs.getString("current_faculty_name", null)
            // A blank stored faculty name is sent as null, so "" and "  " are treated the same as
            // a missing value.
            val facultyName = if (rawFaculty != null && rawFaculty.isBlank()) null else rawFaculty

            AnalyticsSync.launchSync(
                scheduleScope,
                appContext,
                prefs,
                group.name,
                facultyName
            )

            viewModel.refreshing.value = true
            viewModel.setRefreshing(true)

            val cacheLanguage = prefs.getString("schedule_cache_language", null)
            // The cache is reused only if its stored tag equals this prefix plus the current
            // language. A language change or a missing tag sends control to the else branch.
            val expectedLanguage = "lesson-type-v2:" + ScheduleApi.getLanguage2()

            if (cacheLanguage == expectedLanguage) {
                viewModel.reloadSchedule()
                viewModel.syncWithRemote(true)
            } else {
                val connectivityManager = appContext.getSystemService(ConnectivityManager::class.java)
                var isOnline = false
                if (connectivityManager != null) {
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val caps = connectivityManager.getNetworkCapabilities(activeNetwork)
                        // Being online requires an active network that has the internet capability
                        // and also the second checked capability. A null manager, network or
                        // capability set leaves isOnline false.
                        isOnline = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(16)
                    }
                }

                // The in-memory lesson maps are cleared before a fresh sync only when online. An
                // offline start with a stale tag therefore still shows the previously cached
                // schedule.
                if (isOnline) {
                    viewModel.lessonsByDate.clear()
                    viewModel.cacheByKey.clear()
                    viewModel.lessonsByKey.clear()
                    viewModel.syncWithRemote(false)
                    viewModel.fetchLessonTypeIfOnline()
                } else {
                    viewModel.reloadSchedule()
                    viewModel.syncWithRemote(true)
                }
            }
        }

        viewModel.lastLoadedMillis = TimeSource.shared.millis.value

        val themeState = SeasonalThemeStore.themeState

        // Stored windows apply the theme immediately. themeState keeps only the windows active
        // now; for example, if one of three windows covers the current time, one window remains.
        SeasonalThemeStore.loadWindows(prefs).let { windows ->
            if (windows.isNotEmpty()) {
                val now = System.currentTimeMillis()
                themeState.value = windows.filter { it.isActiveAt(now) }
                SeasonalThemeStore.applyTheme(prefs, windows, now, ViewModelCallback(viewModel, 1))
            }
        }

        val callback = ViewModelCallback(viewModel, 2)
        // The remote theme refresh runs asynchronously on the schedule scope after the synchronous
        // apply above and reports back through a kind-2 callback.
        scheduleScope.launch { SeasonalThemeStore.refresh(prefs, callback) }

        // Each job is cancelled before it is replaced, so repeated load calls do not leave
        // duplicate coroutines running. The login job is restarted only when a group exists;
        // otherwise an earlier login job is left as it is.
        viewModel.jobNotify?.cancel(null)
        viewModel.jobNotify = scheduleScope.launch(block = RefreshCoroutine(1, null, viewModel))

        viewModel.jobRefresh?.cancel(null)
        viewModel.jobRefresh = ioScope.launch(block = RefreshCoroutine(2, null, viewModel))

        if (group != null) {
            viewModel.jobLogin?.cancel(null)
            viewModel.jobLogin = ioScope.launch(block = RefreshCoroutine(3, null, viewModel))
        }

        // ConnectivityManager callback handling
        val netHandle = viewModel.weatherEffectJob
        // A callback that was registered earlier is unregistered first. Its flag is cleared before
        // the attempt, so a failure inside runCatching is swallowed and never retried.
        if (netHandle != null) {
            if (netHandle.registered) {
                netHandle.registered = false
                runCatching {
                    val cm = netHandle.connectivityManager as ConnectivityManager
                    val cb = netHandle.callback as ConnectivityCallback
                    cm.unregisterNetworkCallback(cb)
                }
            }
        }

        val netCallback = ViewModelCallback(viewModel, 3)
        val cm = appContext.getSystemService(ConnectivityManager::class.java)
        val newHandle = if (cm != null) {
            val cb = ConnectivityCallback(netCallback, appContext)
            // A registration failure is logged rather than thrown. The stored handle is then null,
            // so the next load has nothing to unregister.
            val result = runCatching {
                cm.registerDefaultNetworkCallback(cb)
            }
            val failThrowable = result.exceptionOrNull()
            if (failThrowable != null) {
                Log.w("Tempora/Net", "registerDefaultNetworkCallback failed", failThrowable)
            }
            if (result.isSuccess) NetworkCallbackHandle(cm, cb) else null
        } else null
        viewModel.weatherEffectJob = newHandle

        scheduleScope.launch(block = NewsRefresher(1, null, viewModel))

        // This runs last with the loader's own scope and states rather than with the view model's
        // scopes.
        throttledRefresh(scope, groupState, context, repository, lessonState)
    }
}

// Builds and sends a support request from the form state.
class ScheduleTicket(
    private val repository: SupportClient,
    private val input: String,
    private val context: Context?,
    private val lessonState: MutableState<String>,
    private val notes: MutableState<String>,
    private val enabled: MutableState<Boolean>
) {
    /** The device details a support request carries (the context is always given when diagnostics are on). */
    private object ChatDefaults {
        fun collectDiagnostics(context: Context?) = deviceInfo(context!!)
    }

    fun create(): Any {
        val category = lessonState.value
        val message = notes.value.trim()
        val email = input
        val diag = enabled.value
        // Diagnostics are gathered only when the form enables them. Otherwise log is null and diag
        // is false, so the request carries no device details.
        val log = if (enabled.value) ChatDefaults.collectDiagnostics(context) else null
        // A new random id is created on each call, so every create() sends a distinct client
        // message id.
        val requestId = UUID.randomUUID().toString()
        return repository.submitRequest(category, message, email, diag, log, requestId)
    }
}

// The view model's members under the names the decompiled code reads them by.
private fun ScheduleViewModel.reloadSchedule() = processEnabledLessons()

// The sync-status object and its last-sync time under the names the decompiled code reads.
private val TimeSource.shared get() = this

/**
 * This reads lastSync, whose current value load stores as the view model's lastLoadedMillis.
 */
private val TimeSource.millis get() = lastSync

/**
 * Arguments are passed to createTicket by position, so this parameter order must stay in step with
 * createTicket's.
 */
private fun SupportClient.submitRequest(category: String, subject: String, body: String, contextShared: Boolean, context: Map<String, Any?>?, clientMessageId: String) =
    createTicket(category, subject, body, contextShared, context, clientMessageId)
