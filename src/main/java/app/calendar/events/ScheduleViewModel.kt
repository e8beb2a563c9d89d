/*
 * Holds the schedule screen's state: Compose state objects, settings kept in the "UnTime"
 * preferences, and lesson lists keyed by day or by buildKey(group id, day). Many public methods
 * return early without a current group; otherwise they bump refreshCount or restartToken and
 * launch a task block on scope, a pool of four daemon threads. refreshLessons reads the cached
 * window from the database, runs a Main step, regroups the lessons on Dispatchers.Default,
 * publishes them on Main with its token, and then restarts the widget job. The private functions
 * at the end turn task classes into the suspend blocks these launches and withContext calls take.
 */
package app.calendar.events

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SuspendBranchLambda
import app.data.RepositoryHolder
import app.fetch.DateUtils
import app.fetch.NetworkCallbackHandle
import app.fetch.WeatherEffect
import app.fetch.WeatherRepository
import app.helpers.AppHelpers
import app.language.LanguageRefreshTask
import z9.Faculty
import z9.Group
import z9.Lesson
import app.sort.LessonComparator
import app.sync.TimeSource
import app.remote.RemoteJob
import app.support.ScheduleApi
import app.support.TemporaDatabase
import app.support.NewsItem
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import app.sync.RemoteSyncTask
import java.util.Calendar
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScheduleViewModel(
    @JvmField
    val context: Context
) {
    @JvmField
    var jobNotify: Job? = null
    @JvmField
    var jobRefresh: Job? = null
    @JvmField
    var jobNews: Job? = null
    @JvmField
    var jobLogin: Job? = null
    @JvmField
    val prefs = context.getSharedPreferences("UnTime", 0)

    /**
     * Four worker threads named schedule-1, schedule-2 and so on, all daemon threads, so they do
     * not keep the process alive.
     */
    @JvmField
    val dispatcher = java.util.concurrent.Executors.newFixedThreadPool(4, ScheduleThreadFactory())
        .asCoroutineDispatcher()
    /**
     * Because of SupervisorJob, a failing child does not cancel its siblings or the scope.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Runs on the main thread, and starts without a dispatch when already there.
     */
    @JvmField
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField
    val isLoading = mutableStateOf(false)
    @JvmField
    val repository = RepositoryHolder(context, 20)
    /**
     * Computed once at construction. It is true only when the active network has both the INTERNET
     * and the VALIDATED capability, and it is false when there is no connectivity service or no
     * active network.
     */
    @JvmField
    val isOnline = mutableStateOf(
        run {
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
            val activeNetwork: Network? = connectivityManager?.activeNetwork
            val capabilities: NetworkCapabilities? =
                activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    )
    @JvmField
    var lastLoadedMillis: Long = -1L
    @JvmField
    var jobLoad: Job? = null
    /**
     * Keyed by DateUtils.formatDate of a day. ScheduleAdapter treats a missing key as a day still
     * to load.
     */
    @JvmField
    val lessonsByDate = mutableStateMapOf<String, List<Lesson>>()

    @JvmField
    val cacheByKey = mutableStateMapOf<String, List<Lesson>>()
    /**
     * Keyed by buildKey(groupId, day). ScheduleAdapter reads both the own group's list and the
     * merged groups' lists from this map.
     */
    @JvmField
    val lessonsByKey = mutableStateMapOf<String, List<Lesson>>()
    /**
     * ScheduleAdapter reports this as loadedPageCount, and renderAll increments it.
     */
    @JvmField
    val selectedTabIndex = mutableIntStateOf(0)
    @JvmField
    val refreshing = mutableStateOf(false)
    @JvmField
    val currentTimetable = mutableStateOf<Group?>(null)
    @JvmField
    val isNetworkSyncing = mutableStateOf(false)
    @JvmField
    val isInitializing = mutableStateOf(false)

    @JvmField
    val lessons = mutableStateOf<List<Group>>(emptyList())
    @JvmField
    val faculties = mutableStateOf<List<Faculty>>(emptyList())
    @JvmField
    val facultyGroups = mutableStateOf<List<Group>>(emptyList())
    @JvmField
    val extraItems = mutableStateOf<List<Any>>(emptyList())

    @JvmField
    val selectedTerm = mutableStateOf<Faculty?>(null)
    @JvmField
    val isBusy = mutableStateOf(false)
    @JvmField
    val enabledKeys = mutableStateOf<Set<String>>(emptySet())

    @JvmField
    var jobFetch: Job? = null

    @JvmField
    val theme = mutableStateOf(prefs.getString("theme", "classic") ?: "classic")
    @JvmField
    val notifyStart = mutableStateOf(prefs.getBoolean("notify_start", false))
    @JvmField
    val notifyEnd = mutableStateOf(prefs.getBoolean("notify_end", false))
    @JvmField
    val notifyTomorrow = mutableStateOf(prefs.getBoolean("notify_tomorrow", false))

    @JvmField
    val startLeadDays = mutableIntStateOf(prefs.getInt("start_lead", 5))
    @JvmField
    val tomorrowTime = mutableStateOf(prefs.getString("tomorrow_time", "20:00") ?: "20:00")

    @JvmField
    val isDialogShown = mutableStateOf(false)

    @JvmField
    val errorMessage = mutableStateOf<String?>(null)

    @JvmField
    val weatherEnabled = mutableStateOf(WeatherRepository.isWeatherModeEnabled(context))
    /**
     * A saved name that is not a WeatherEffect makes valueOf throw, and runCatching turns that
     * into None. A missing name also gives None, as does weather mode being off.
     */
    @JvmField
    val weatherEffect = mutableStateOf(
        if (!WeatherRepository.isWeatherModeEnabled(context)) {
            WeatherEffect.None
        } else {
            val saved = context.getSharedPreferences("UnTime", Context.MODE_PRIVATE)
                .getString("weather_effect", null)
            runCatching { saved?.let(WeatherEffect::valueOf) }.getOrDefault(WeatherEffect.None)
                ?: WeatherEffect.None
        }
    )
    @JvmField
    var weatherEffectJob: NetworkCallbackHandle? = null

    @JvmField
    val isSelectorOpen = mutableStateOf(false)
    @JvmField
    val selectedPage = mutableStateOf(0)
    @JvmField
    val themeEffectsEnabled = mutableStateOf(true)

    fun getEnabledKeys(): Set<String> = enabledKeys.value
    fun getLessons(): List<Group> = lessons.value
    fun selectedFaculty(): Faculty? = selectedTerm.value

    /**
     * Each loader launch increments this and passes the new value as its token, so later requests
     * carry larger numbers.
     */
    @Volatile
    @JvmField
    var refreshCount = 0

    @Volatile
    @JvmField
    var restartToken = 0

    /**
     * Reads a comma-joined list for the given group. For example, "a,,b" gives {"a", "b"}, and a
     * null or empty value gives the empty set.
     */
    fun loadEnabledKeys(key: String): Set<String> {
        val value = prefs.getString("enabled_merged_$key", null)
        return if (value.isNullOrEmpty()) emptySet()
        else value.split(",").filter { it.isNotBlank() }.toSet()
    }

    /**
     * An empty set is saved as "", which loadEnabledKeys reads back as empty.
     */
    fun saveEnabledKeys(key: String, set: Set<String>) {
        prefs.edit()
            .putString("enabled_merged_$key", set.joinToString(","))
            .apply()
    }

    suspend fun refreshLessons() {
        val timetable = getTimetable() ?: return
        val start = startDate()
        val end = endDate()

        val startStr = DateUtils.formatDate(start)
        val endStr = DateUtils.formatDate(end)

        // The token is taken before the database read, so it marks this request even if another
        // refresh starts while the read runs.
        val requestToken = ++refreshCount

        // A failed read gives an empty list, so the steps below still run and publish an empty
        // window.
        val loaded = runCatching {
            repository.database.getLessons(
                timetableId = timetable.id,
                startDate = startStr,
                endDate = endStr
            )
        }.getOrDefault(emptyList())

        // This Main-thread step runs before the regrouping, and it receives the same window
        // strings.
        withContext(Dispatchers.Main, RemoteJob(this, startStr, endStr, null, 7))

        // For example, a range of two whole days gives 2, which storeLessons receives as daySpan.
        val days = daysBetween(start, end)

        storeLessons(requestToken, timetable.id, start, days, loaded)

        restartJob()
    }

    /**
     * Groups the lessons by date and rebuilds the day map on Dispatchers.Default. It then
     * publishes both the rebuilt map and the raw list on Main, tagged with requestToken and the
     * group id.
     */
    suspend fun storeLessons(
        requestToken: Int,
        timetableId: String,
        windowStart: Calendar,
        daySpan: Int,
        data: List<Lesson>
    ) {
        val grouped = data.groupBy { it.date }

        val rebuiltGroups = withContext(
            Dispatchers.Default,
            LanguageRefreshTask(daySpan, windowStart, grouped, this, null)
        )

        withContext(
            Dispatchers.Main,
            suspendBranchBlock(requestToken, this, rebuiltGroups, data, timetableId, null, 14)
        )
    }

    fun getTimetable(): Group? = currentTimetable.value

    fun syncWithRemote(forceRefresh: Boolean) {
        val timetable = getTimetable() ?: return
        scope.launch(block = RemoteSyncTask(this, timetable, forceRefresh, null))
    }

    /**
     * isBusy is set before the launch, so a second call made while the first is still running
     * returns at once.
     */
    fun beginSync() {
        if (isBusy.value) return
        isBusy.value = true
        setErrorMessage(null)

        scope.launch(block = NewsRefresher(0, null, this))
    }

    fun saveNotificationSettings() {
        prefs.edit()
            .putBoolean("notify_start", notifyStart.value)
            .putBoolean("notify_end", notifyEnd.value)
            .putBoolean("notify_tomorrow", notifyTomorrow.value)
            .putInt("start_lead", startLeadDays.intValue)
            .putString("tomorrow_time", tomorrowTime.value)
            .apply()

        AppHelpers.scheduleClassNotifications(context)
    }

    /**
     * Skips the work while an earlier fetch is active, when the network lacks INTERNET or
     * VALIDATED, or when there is no current group. The cache key combines "lesson-type-v2:" with
     * the current language.
     */
    fun fetchLessonTypeIfOnline() {
        if (jobFetch?.isActive == true) return

        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return
        val activeNetwork = connectivityManager.activeNetwork ?: return
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return
        val isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (!isConnected) return

        val timetable = getTimetable() ?: return
        val scheduleKey = "lesson-type-v2:" + ScheduleApi.getLanguage2()

        jobFetch = scope.launch(block = LanguageRefreshTask(this, timetable, scheduleKey, null))
    }

    /**
     * Trims lessonsByDate to the current range and then launches a range loader with a new token.
     */
    fun processEnabledLessons() {
        val timetable = getTimetable()
        val refreshSchedule = timetable ?: return

        val start = startDate()
        val end = endDate()

        val startStr = DateUtils.formatDate(start)
        val endStr = DateUtils.formatDate(end)

        // Drop cached days that fall outside the current date range
        val removed = lessonsByDate.keys.filter { it !in startStr..endStr }
        removed.forEach { lessonsByDate.remove(it) }

        val token = ++refreshCount

        scope.launch(
            block = RangeLoader(this, token, refreshSchedule, start, end, startStr, endStr, null)
        )
    }

    /**
     * Cancels the running widget job before starting the next one. The incremented restartToken
     * goes to the new job.
     */
    fun restartJob() {
        jobLoad?.cancel(null)

        restartToken += 1
        val token = restartToken

        jobLoad = scope.launch(block = WidgetUpdater(token, null, this))
    }

    /**
     * Launches a task only when there is a current group and at least one merged group whose id is
     * in enabledKeys.
     */
    fun applyEnabledFilter() {
        if (getTimetable() == null) return

        val enabledLessons = lessons.value.filter { enabledKeys.value.contains(it.id) }
        if (enabledLessons.isEmpty()) return

        scope.launch(block = RemoteJob(enabledLessons, this, null, 8))
    }

    fun selectFaculty(f: Faculty) {
        selectedTerm.value = f
        isBusy.value = true
        setErrorMessage(null)

        scope.launch(block = LanguageRefreshTask(this, f, null))
    }

    fun setSelectedTab(index: Int) {
        selectedTabIndex.intValue = index
    }

    fun setEnabledKeys(value: Set<String>) {
        enabledKeys.value = value
    }

    fun setErrorMessage(value: String?) {
        errorMessage.value = value
    }

    /**
     * Sets isInitializing, which ScheduleAdapter reports through isLoading, and leaves the
     * refreshing field unchanged.
     */
    fun setRefreshing(value: Boolean) {
        isInitializing.value = value
    }

    fun setLessons(value: List<Group>) {
        lessons.value = value
    }

    fun toggleLesson(lesson: Group) {
        scope.launch(block = RemoteJob(this, lesson, null, 10))
    }

    /** True once ScheduleLoader has restored the saved state. */
    @JvmField
    val notifying = mutableStateOf(false)

    /** An app update newer than the installed build (and not yet shown) is offered. */
    @JvmField
    val updateAvailable = mutableStateOf(false)

    @JvmField
    val updateVersion = mutableStateOf(0)

    @JvmField
    val newsItems = mutableStateOf<List<NewsItem>>(emptyList())

    /** On while the newest news item differs from the one last marked seen. */
    @JvmField
    val badgeVisible = mutableStateOf(false)

    /**
     * The badge shows when the first item's id differs from seenId. A null seenId with any items
     * shows it, and an empty list hides it.
     */
    fun showNews(items: List<NewsItem>, seenId: String?) {
        newsItems.value = items
        badgeVisible.value = items.isNotEmpty() && items.first().id != seenId
    }

    /**
     * Stores the first item's id as the one last seen. With no items, nothing changes.
     */
    fun markNewsSeen() {
        val newest = newsItems.value.firstOrNull() ?: return
        prefs.edit().putString("news_last_seen_id", newest.id).apply()
        badgeVisible.value = false
    }

    /** After a background sync was reloaded: records it as loaded and redraws the lists. */
    fun renderAll() {
        lastLoadedMillis = TimeSource.lastSync.value
        // Changing the tab index changes the value ScheduleAdapter reports as loadedPageCount.
        setSelectedTab(selectedTabIndex.intValue + 1)
    }

    /** Removes merged [group] from the current group: its row, the list entry and its enabled key. */
    fun removeGroup(group: Group) {
        val owner = getTimetable() ?: return
        // Does nothing without a current group.
        scope.launch(block = GroupRemovalCoroutine(1, this, owner, group))
    }

    /** Rereads the current group's merged groups and their enabled set, then reloads their lessons. */
    fun reloadGroups() {
        val owner = getTimetable() ?: return
        // Reads the database directly on the calling thread, and then restarts the widget job so
        // it sees the new list.
        setLessons(repository.database.getMergedGroups(owner.id))
        setEnabledKeys(loadEnabledKeys(owner.id))
        restartJob()
    }

    /** Cached lessons of each group between two day keys; a failed read gives an empty list. */
    fun loadLessonMap(groups: List<Group>, start: String, end: String): Map<String, List<Lesson>> =
        groups.associate { it.id to runCatching { repository.database.getLessons(it.id, start, end) }.getOrDefault(emptyList()) }

    /** Makes [group] the own group in place of [current]: saved, caches cleared, reloaded and synced. */
    suspend fun replaceGroup(current: Group, group: Group) {
        // Replacing a group with itself changes nothing. Otherwise the new group's id, name and
        // time are saved before any state changes.
        if (current.id == group.id) return
        prefs.edit()
            .putString("group_id", group.id)
            .putString("group_name", group.name)
            .putLong("group_time", group.time)
            .apply()
        // Clears all three lesson maps before switching groups so no lessons of the old group
        // remain. currentTimetable is set before reloadGroups, processEnabledLessons and
        // syncWithRemote, because each of them reads it.
        withContext(Dispatchers.Main) {
            lessonsByDate.clear()
            cacheByKey.clear()
            lessonsByKey.clear()
            currentTimetable.value = group
            reloadGroups()
            processEnabledLessons()
            syncWithRemote(true)
        }
    }

    companion object {
        /** Per group, the day lists from [start] for [days] more days, each in day order. */
        @JvmStatic
        fun lessonsByGroupAndDay(lessonMap: Map<String, List<Lesson>>, start: Calendar, days: Int): Map<String, Map<String, List<Lesson>>> =
            lessonMap.mapValues { (_, lessons) ->
                val byDate = lessons.groupBy { it.date }
                (0..days).associate { i ->
                    val key = DateUtils.formatDate(DateUtils.addDays(start, i))
                    key to (byDate[key] ?: emptyList()).sortedWith(LessonComparator())
                }
            }

        /** Per day from [start] for [days] more days, the lessons of all groups together in day order. */
        @JvmStatic
        fun mergedLessonsByDay(lessonMap: Map<String, List<Lesson>>, start: Calendar, days: Int): Map<String, List<Lesson>> {
            // All groups' lessons are pooled before grouping, so one day's list holds every
            // group's lessons for that date, sorted by LessonComparator.
            val byDate = lessonMap.values.flatten().groupBy { it.date }
            return (0..days).associate { i ->
                val key = DateUtils.formatDate(DateUtils.addDays(start, i))
                key to (byDate[key] ?: emptyList()).sortedWith(LessonComparator())
            }
        }

        /** On Main: publishes merged-group lessons (kind 15) unless a newer reload started. */
        @JvmStatic
        suspend fun applyMergedLessons(token: Int, vm: ScheduleViewModel, data: Pair<Map<String, Map<String, List<Lesson>>>, Map<String, List<Lesson>>>, from: String, to: String) {
            // Publishes on Main through kind 15 of SuspendBranchLambda, together with the token
            // and the from and to keys.
            withContext(Dispatchers.Main, SuspendBranchLambda(token, vm, data, from, to, null, 15) as suspend CoroutineScope.() -> Unit)
        }

        /**
         * For example, buildKey("g1", "d") is "g1|d", the form ScheduleAdapter looks up in
         * lessonsByKey.
         */
        @JvmStatic
        fun buildKey(timetableId: String, date: String): String = timetableId + "|" + date

        @JvmStatic
        fun daysBetween(start: Calendar, end: Calendar): Int {
            // Whole days between the two instants, by epoch millis divided by 86,400,000. Millis
            // 86,400,000 to 259,200,000 gives 2. An end before the start gives 0, never a negative
            // count.
            // The daylight saving offsets are added first, so a clock change costs no day.
            val startDay = (start.timeInMillis + start.get(Calendar.DST_OFFSET)) / 86400000L
            val days = ((end.timeInMillis + end.get(Calendar.DST_OFFSET)) / 86400000L - startDay).toInt()
            return if (days < 0) 0 else days
        }

        /**
         * Each call parses the current range from ScheduleApi again, so every caller gets a fresh
         * Calendar.
         */
        @JvmStatic
        fun startDate(): Calendar = DateUtils.parseCalendar(ScheduleApi.getDateRange().first)

        @JvmStatic
        fun endDate(): Calendar = DateUtils.parseCalendar(ScheduleApi.getDateRange().second)
    }
}

/** Names the view model's worker threads. */
private class ScheduleThreadFactory : ThreadFactory {
    /**
     * Numbering starts at 1 and is shared by all threads that this factory creates.
     */
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread = Thread(r, "schedule-" + count.incrementAndGet()).apply { isDaemon = true }
}

/** The cache's lesson query under the parameter names the view model passes. */
private fun TemporaDatabase.getLessons(timetableId: String, startDate: String, endDate: String): List<Lesson> =
    getLessons(timetableId, startDate, endDate)

// The decompiled launch forms `X(..., null)` of the view model's blocks: the null is the unused
// completion continuation.
@Suppress("UNCHECKED_CAST")
private fun LanguageRefreshTask(
    lastDay: Int, calendar: Calendar, lessonsByDay: Map<String, List<Lesson>>, controller: ScheduleViewModel, completion: kotlin.coroutines.Continuation<*>?
): suspend CoroutineScope.() -> Map<String, List<Lesson>> =
    { LanguageRefreshTask(lastDay, calendar, lessonsByDay, controller).invoke(this) as Map<String, List<Lesson>> }

/**
 * In each wrapper the completion argument is not read. The task object is created only when the
 * returned block runs.
 */
private fun LanguageRefreshTask(
    controller: ScheduleViewModel, group: Group, language: String, completion: kotlin.coroutines.Continuation<*>?
): suspend CoroutineScope.() -> Unit = { LanguageRefreshTask(controller, group, language).invoke(this) }

private fun LanguageRefreshTask(
    controller: ScheduleViewModel, faculty: Faculty, completion: kotlin.coroutines.Continuation<*>?
): suspend CoroutineScope.() -> Unit = { LanguageRefreshTask(controller, faculty).invoke(this) }

/**
 * Builds a WidgetRefresher with the token and runs its update, which restartJob launches.
 */
private fun WidgetUpdater(token: Int, completion: kotlin.coroutines.Continuation<*>?, vm: ScheduleViewModel): suspend CoroutineScope.() -> Unit =
    { WidgetRefresher(token, vm).update() }

// SuspendBranchLambda as the launch block withContext takes.
private fun suspendBranchBlock(
    label: Int, store: ScheduleViewModel, second: Any?, third: Any?, text: String, completion: kotlin.coroutines.Continuation<Any?>?, kind: Int
): suspend CoroutineScope.() -> Unit =
    SuspendBranchLambda(label, store, second, third, text, completion, kind) as suspend CoroutineScope.() -> Unit

/**
 * Wraps RangeLoader so processEnabledLessons can launch it with its token and both the Calendar
 * and string forms of the range.
 */
private fun RangeLoader(
    store: ScheduleViewModel, widgetId: Int, group: Group, start: Calendar, end: Calendar, startKey: String, endKey: String,
    completion: kotlin.coroutines.Continuation<*>?
): suspend CoroutineScope.() -> Unit = { RangeLoader(store, widgetId, group, start, end, startKey, endKey).load(this) }
