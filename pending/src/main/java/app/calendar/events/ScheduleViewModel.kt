package app.calendar.events

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.f0_2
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
import app.remote.RemoteJob
import app.support.ScheduleApi
import app.support.ScheduleDatabase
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
    val context: Context
) {
    var jobFilter: Job? = null
    var jobSync: Job? = null
    var jobNews: Job? = null
    var jobTerms: Job? = null
    val prefs = context.getSharedPreferences("UnTime", 0)

    /**
     * Four worker threads. SupervisorJob keeps one failing child from cancelling the others in
     * scope.
     */
    val dispatcher = java.util.concurrent.Executors.newFixedThreadPool(4, ScheduleThreadFactory())
        .asCoroutineDispatcher()
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Work here runs on the main thread, starting at once if already there.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val isLoading = mutableStateOf(false)
    val repository = RepositoryHolder(context, 20)
    /**
     * Read once at construction. It is true only with a network that has both INTERNET and a
     * VALIDATED connection. A missing manager, network or capabilities gives false.
     */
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
    var lastLoadedMillis: Long = -1L
    var jobLoad: Job? = null
    val lessonsByDate = mutableStateMapOf<String, List<Lesson>>()

    val cacheByKey = mutableStateMapOf<String, List<Lesson>>()
    val lessonsByKey = mutableStateMapOf<String, List<Lesson>>()
    val selectedTabIndex = mutableIntStateOf(0)
    val refreshi = mutableStateOf(false)
    val currentTimetable = mutableStateOf<Group?>(null)
    val isNetworkSyncing = mutableStateOf(false)
    val isInitializing = mutableStateOf(false)

    val lessons = mutableStateOf<List<Group>>(emptyList())
    val lessonList = mutableStateOf<List<Lesson>>(emptyList())
    val lessonListBackup = mutableStateOf<List<Lesson>>(emptyList())
    val extraItems = mutableStateOf<List<Any>>(emptyList())

    val selectedTerm = mutableStateOf<Faculty?>(null)
    val isBusy = mutableStateOf(false)
    val enabledKeys = mutableStateOf<Set<String>>(emptySet())

    var jobFetch: Job? = null

    val theme = mutableStateOf(prefs.getString("theme", "classic") ?: "classic")
    val notifyStart = mutableStateOf(prefs.getBoolean("notify_start", false))
    val notifyEnd = mutableStateOf(prefs.getBoolean("notify_end", false))
    val notifyTomorrow = mutableStateOf(prefs.getBoolean("notify_tomorrow", false))

    val startLeadDays = mutableIntStateOf(prefs.getInt("start_lead", 5))
    val tomorrowTime = mutableStateOf(prefs.getString("tomorrow_time", "20:00") ?: "20:00")

    val isDialogShown = mutableStateOf(false)

    val errorMessage = mutableStateOf<String?>(null)

    val weatherEnabled = mutableStateOf(WeatherRepository.isWeatherModeEnabled(context))
    val weatherEffect = mutableStateOf(
        if (!WeatherRepository.isWeatherModeEnabled(context)) {
            WeatherEffect.None
        } else {
            val saved = context.getSharedPreferences("UnTime", Context.MODE_PRIVATE)
                .getString("weather_effect", null)
            // A stored name that no longer matches a WeatherEffect makes valueOf throw, which
            // falls back to None, as does a missing value.
            runCatching { saved?.let(WeatherEffect::valueOf) }.getOrDefault(WeatherEffect.None)
                ?: WeatherEffect.None
        }
    )
    var weatherEffectJob: NetworkCallbackHandle? = null

    val isSelectorOpen = mutableStateOf(false)
    val selectedPage = mutableStateOf(0)
    val isFirstRun = mutableStateOf(true)

    fun getEnabledKeys(): Set<String> = enabledKeys.value
    fun getLessons(): List<Group> = lessons.value
    fun getTermRange(): Faculty? = selectedTerm.value

    @Volatile
    var refreshCount = 0

    @Volatile
    var restartToken = 0

    /**
     * A missing or empty value gives an empty set. Blank entries are dropped and duplicates
     * collapse. Keys must not contain commas, since saveEnabledKeys joins with ",".
     */
    fun loadEnabledKeys(key: String): Set<String> {
        val value = prefs.getString("enabled_merged_$key", null)
        return if (value.isNullOrEmpty()) emptySet()
        else value.split(",").filter { it.isNotBlank() }.toSet()
    }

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

        // Each call takes a new, larger token from refreshCount, which processEnabledLessons and
        // the adapter's prefetches also bump, so the latest request always holds the highest
        // value.
        val requestToken = ++refreshCount

        // A failed read, including a failed cast, yields an empty list rather than aborting the
        // refresh.
        val loaded = runCatching {
            (repository.database as ScheduleDatabase).getLessons(
                timetableId = timetable.id,
                startDate = startStr,
                endDate = endStr
            )
        }.getOrDefault(emptyList())

        withContext(Dispatchers.Main, RemoteJob(this, startStr, endStr, null, 7))

        val days = daysBetween(start, end)

        storeLessons(requestToken, timetable.id, start, days, loaded)

        restartJob()
    }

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
            f0_2(requestToken, this, rebuiltGroups, data, timetableId, null, 14)
        )
    }

    fun getTimetable(): Group? = currentTimetable.value

    fun syncWithRemote(forceRefresh: Boolean) {
        val timetable = getTimetable() ?: return
        scope.launch(block = RemoteSyncTask(this, timetable, forceRefresh, null))
    }

    fun beginSync() {
        // A second call while busy does nothing. The old error is cleared before the new work
        // starts.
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

        // Runs after the in-memory preferences are updated, so rescheduling sees the new values.
        AppHelpers.scheduleClassNotifications(context)
    }

    fun fetchLessonTypeIfOnline() {
        // Only one fetch runs at a time. Further calls return until it finishes.
        if (jobFetch?.isActive == true) return

        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return
        val activeNetwork = connectivityManager.activeNetwork ?: return
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return
        val isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (!isConnected) return

        val timetable = getTimetable() ?: return
        // The key includes the language, so each language gets its own entry.
        val scheduleKey = "lesson-type-v2:" + ScheduleApi.getLanguage2()

        jobFetch = scope.launch(block = LanguageRefreshTask(this, timetable, scheduleKey, null))
    }

    fun processEnabledLessons() {
        val timetable = getTimetable()
        val refreshSchedule = timetable ?: return

        val start = startDate()
        val end = endDate()

        // These strings are lessonsByDate keys and the range bounds. The filter below compares
        // them as text, so it follows date order only if formatDate sorts chronologically.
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

    fun restartJob() {
        // Cancel the previous loader before bumping restartToken, so the newest launch holds the
        // highest token.
        jobLoad?.cancel(null)

        restartToken += 1
        val token = restartToken

        jobLoad = scope.launch(block = WidgetUpdater(token, null, this))
    }

    fun applyEnabledFilter() {
        if (getTimetable() == null) return

        val enabledLessons = lessons.value.filter { enabledKeys.value.contains(it.id) }
        // Nothing is launched when no loaded group is enabled.
        if (enabledLessons.isEmpty()) return

        scope.launch(block = RemoteJob(enabledLessons, this, null, 8))
    }

    fun selectTerm(f: Faculty) {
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

    fun setRefreshing(value: Boolean) {
        isInitializing.value = value
    }

    fun setLessons(value: List<Group>) {
        lessons.value = value
    }

    fun toggleLesson(lesson: Group) {
        scope.launch(block = RemoteJob(this, lesson, null, 10))
    }

    companion object {
        @JvmStatic
        fun buildKey(timetableId: String, date: String): String = timetableId + "|" + date

        @JvmStatic
        fun daysBetween(start: Calendar, end: Calendar): Int {
            // Whole days between the two instants, by epoch millis divided by 86,400,000. Millis
            // 86,400,000 to 259,200,000 gives 2. An end before the start gives 0, never a negative
            // count.
            val startDay = start.timeInMillis / 86400000L
            val days = (end.timeInMillis / 86400000L - startDay).toInt()
            return if (days < 0) 0 else days
        }

        @JvmStatic
        fun startDate(): Calendar = DateUtils.parseDate(ScheduleApi.currentDateRange().first)

        @JvmStatic
        fun endDate(): Calendar = DateUtils.parseDate(ScheduleApi.currentDateRange().second)
    }
}
