package app.calendar.events

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import app.fetch.DateUtils
import app.fetch.WeatherRepository
import app.support.SupportClient
import app.ui.ScheduleLoader
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import app.support.ScheduleApi
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import z9.Lesson

@RunWith(RobolectricTestRunner::class)
class AppDataJobsTest {
    @get:Rule
    val server = StubRule()

    /** A professor's semester, loaded window by window. */
    @Test
    fun professorTimetable() {
        val model = EventCalendarModel("p-petrova", "Petrova A. S.")
        model.refresh()
        server.waitFor("windows") { model.loadedPageCount > 0 && !model.isRefreshing() }
        val friday = DateUtils.addDays(DateUtils.startOfWeek(DateUtils.now()), 4)
        val (owner, lessons) = model.eventsFor(friday).single() as Pair<*, *>
        assertEquals("p-petrova", (owner as z9.Group).id)
        assertEquals(listOf("History of science"), (lessons as List<*>).map { (it as Lesson).title })
        assertTrue(model.getHasNonEmptyEvents())
    }

    /** A spring-forward clock change inside the range still loads its last day, and costs no day in daysBetween. */
    @Test
    fun clockChangeKeepsTheLastDay() {
        val zone = TimeZone.getDefault()
        val (soon, later) = listOf(5, 200).map { DateUtils.addDays(DateUtils.now(), it) }
        val clockChange = SimpleTimeZone(0, "UTC", soon.get(Calendar.MONTH), soon.get(Calendar.DAY_OF_MONTH), 0, 3_600_000,
            later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH), 0, 3_600_000)
        TimeZone.setDefault(clockChange)
        DateUtils.DATE_FORMAT.timeZone = clockChange
        try {
            val (start, end) = ScheduleApi.getDateRange()
            val before = DateUtils.parseCalendar(DateUtils.formatDate(DateUtils.addDays(soon, -3)))
            assertEquals(7, ScheduleViewModel.daysBetween(before, DateUtils.addDays(before, 7)))
            val model = EventCalendarModel("p-petrova", "Petrova A. S.")
            model.refresh()
            server.waitFor("windows") { model.loadedPageCount > 0 && !model.isRefreshing() }
            assertTrue(start in model.eventsByDate && end in model.eventsByDate)
        } finally {
            TimeZone.setDefault(zone)
            DateUtils.DATE_FORMAT.timeZone = zone
        }
    }

    /** The window rule: the window holding today first, then by distance. */
    @Test
    fun windowOrder() {
        val windows = listOf(0, 30, 60, 90).map { Triple(it, "s$it", "e$it") }
        assertEquals(listOf(30, 60, 0, 90), windows.sortedWith(WindowDistanceOrder(45)).map { it.first })
    }

    /** The seen-id rule: the badge stays until the newest item is marked seen, and returns for a newer one. */
    @Test
    fun newsBadge() {
        val vm = ScheduleViewModel(server.context)
        vm.scope.launch(block = NewsRefresher(1, vm))
        server.waitFor("news") { vm.newsItems.value.isNotEmpty() }
        assertEquals("n2", vm.newsItems.value.first().id)
        assertTrue(vm.badgeVisible.value)
        vm.markNewsSeen()
        assertFalse(vm.badgeVisible.value)
        assertEquals("n2", vm.prefs.getString("news_last_seen_id", null))

        server.post("/api/news.php", JSONObject().put("title", "Exams").put("body", "Timetable out").toString())
        vm.scope.launch(block = NewsRefresher(1, vm))
        server.waitFor("new item") { vm.newsItems.value.size == 3 }
        assertTrue(vm.badgeVisible.value)
    }

    /** The code rule: with weather mode on, the day's code is saved as Rain, Snow or Dry. */
    @Test
    fun weatherCodes() {
        val prefs = server.context.getSharedPreferences("UnTime", 0)
        prefs.edit().putBoolean("weather_mode_enabled", true).apply()
        for ((code, effect) in listOf(61 to "Rain", 95 to "Rain", 71 to "Snow", 67 to "Snow", 3 to "Dry", 0 to "Dry")) {
            server.post("/v1/forecast?latitude=56.4846&longitude=84.9478&code=$code")
            runBlocking { WeatherRepository.refreshWeather(server.context) }
            assertEquals(effect, prefs.getString("weather_effect", null))
        }
        assertEquals("Dry", ScheduleViewModel(server.context).weatherEffect.value.name)
    }

    /** App start restores the group and the effects flag, applies the open theme window, loads news, pings a visit and registers the network callback. */
    @Test
    fun appStartRestore() {
        val today = DateUtils.now()
        val window = JSONObject().put("id", "now").put("theme", "winter")
            .put("from", DateUtils.formatDate(DateUtils.addDays(today, -1))).put("to", DateUtils.formatDate(DateUtils.addDays(today, 1)))
        server.post("/api/config.php", JSONObject().put("latestVersion", 1).put("themes", JSONArray().put(window)).toString())
        val prefs = server.context.getSharedPreferences("UnTime", 0)
        prefs.edit().putString("group_id", "g-101").putString("group_name", "101").putLong("group_time", 1L)
            .putBoolean("theme_effects_enabled", false).putString("schedule_cache_language", "lesson-type-v2:xx").apply()
        val vm = ScheduleViewModel(server.context)
        ScheduleLoader(vm, null, mutableLongStateOf(0L), server.context, SupportClient(server.context), mutableStateOf(false)).load()
        assertEquals("g-101", vm.currentTimetable.value?.id)
        assertFalse(vm.themeEffectsEnabled.value)
        assertTrue(vm.notifying.value)
        assertNotNull(vm.weatherEffectJob)
        server.waitFor("theme") { vm.theme.value == "winter" }
        server.waitFor("news") { vm.newsItems.value.isNotEmpty() }
        server.waitFor("visit") { JSONObject(server.get("/api/visit.php")).getJSONArray("visits").length() == 1 }
    }
}
