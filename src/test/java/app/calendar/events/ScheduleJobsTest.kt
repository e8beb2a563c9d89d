package app.calendar.events

import app.fetch.DateUtils
import app.support.ScheduleApi
import app.support.ServerConfig
import app.ui.ReschedulerAction
import com.gravitek.untime.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import z9.Group

@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest {
    @get:Rule
    val server = StubRule()

    private val monday = DateUtils.formatDate(DateUtils.startOfWeek(DateUtils.now()))
    private val wednesday = DateUtils.formatDate(DateUtils.addDays(DateUtils.startOfWeek(DateUtils.now()), 2))

    private fun groupOf(vm: ScheduleViewModel, id: String) = vm.repository.database.getGroup(id)!!

    /** Faculties into the picker, a faculty's groups, and the error text of a failed load. */
    @Test
    fun facultiesAndGroups() {
        val vm = ScheduleViewModel(server.context)
        vm.beginSync()
        server.waitFor("faculties") { !vm.isBusy.value }
        assertEquals(listOf("Faculty of History", "Faculty of Mathematics", "Faculty of Physics"), vm.faculties.value.map { it.name })
        vm.selectFaculty(vm.faculties.value.first { it.id == "f-phys" })
        server.waitFor("groups") { !vm.isBusy.value }
        assertEquals(listOf("101", "102"), vm.facultyGroups.value.map { it.name })

        val offline = ScheduleViewModel(server.context)
        offline.repository.database.writableDatabase.delete("faculties", null, null)
        ServerConfig.base = "http://127.0.0.1:1"
        offline.beginSync()
        server.waitFor("failure") { !offline.isBusy.value }
        assertEquals(server.context.getString(R.string.picker_failed_faculties), offline.errorMessage.value)
    }

    /** A chosen group is saved, its lessons are fetched and the per-day lessons fill. */
    @Test
    fun choosingAGroup() {
        val vm = ScheduleViewModel(server.context)
        vm.repository.loadLessons("f-phys")
        val first = groupOf(vm, "g-102")
        vm.currentTimetable.value = first
        vm.scope.launch { vm.replaceGroup(first, groupOf(vm, "g-101")) }
        server.waitFor("saved") { vm.prefs.getString("group_id", null) == "g-101" }
        server.waitFor("lessons") { vm.lessonsByDate[monday]?.isNotEmpty() == true }
        assertEquals(listOf("Mechanics", "Calculus"), vm.lessonsByDate[monday]!!.map { it.title })
    }

    /** The de-duplication rule: merged lessons the own timetable has are dropped; on/off; remove. */
    @Test
    fun mergedGroups() {
        val vm = ScheduleViewModel(server.context)
        vm.repository.loadLessons("f-phys")
        val own = groupOf(vm, "g-101")
        val other = groupOf(vm, "g-102")
        val (start, end) = ScheduleApi.getDateRange()
        vm.repository.syncEntity(own.id, start, end)
        vm.currentTimetable.value = own
        vm.processEnabledLessons()
        server.waitFor("own lessons") { vm.lessonsByKey[ScheduleViewModel.buildKey("g-101", wednesday)] != null }
        vm.scope.launch(block = GroupRemovalCoroutine(0, vm, other, own))
        server.waitFor("added") { vm.enabledKeys.value == setOf("g-102") }
        server.waitFor("merged lessons") { vm.lessonsByKey[ScheduleViewModel.buildKey("g-102", wednesday)] != null }
        val adapter = ScheduleAdapter(vm)
        val wed = adapter.eventsFor(DateUtils.parseCalendar(wednesday)).map { it as Pair<*, *> }
        assertEquals(listOf(own, other), wed.map { it.first })
        assertEquals(1, (wed[0].second as List<*>).size)
        // The same Mechanics practice for 102 (same start, title, professor, room) is not repeated.
        assertTrue((wed[1].second as List<*>).isEmpty())

        vm.setEnabledKeys(emptySet())
        assertEquals(1, adapter.eventsFor(DateUtils.parseCalendar(wednesday)).size)
        vm.scope.launch(block = GroupRemovalCoroutine(1, vm, own, other))
        server.waitFor("removed") { vm.lessons.value.isEmpty() }
        assertTrue(vm.repository.database.getMergedGroups(own.id).isEmpty())
    }

    /** The language-tag rule: back online with another language tag, caches clear and refetch. */
    @Test
    fun networkBackRefetchesForAnotherLanguage() {
        server.online()
        val vm = ScheduleViewModel(server.context)
        vm.repository.loadLessons("f-phys")
        vm.currentTimetable.value = groupOf(vm, "g-101")
        vm.prefs.edit().putString("schedule_cache_language", "lesson-type-v2:xx").apply()
        vm.lessonsByDate["2000-01-01"] = emptyList()
        ReschedulerAction(2, true, vm).run()
        assertTrue(vm.isOnline.value)
        assertTrue("2000-01-01" !in vm.lessonsByDate)
        server.waitFor("refetch") { vm.prefs.getString("schedule_cache_language", null) == "lesson-type-v2:" + ScheduleApi.getLanguage2() }
        server.waitFor("reload") { vm.lessonsByDate[monday]?.isNotEmpty() == true }
        assertTrue(!vm.refreshing.value)
    }
}
