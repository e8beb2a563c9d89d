/*
 * Exercises TemporaDatabase's faculty, group, merged-group and lesson storage with JSON shaped
 * like server payloads. Lessons are written per group from an array of day objects and read back
 * by date range. A replace that throws partway is expected to leave the earlier rows untouched.
 */
package app.support

import androidx.test.core.app.ApplicationProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import z9.Group

@RunWith(RobolectricTestRunner::class)
class TemporaDatabaseTest {
    private val db = TemporaDatabase(ApplicationProvider.getApplicationContext())

    /**
     * Builds one day object from a date and zero or more lessons, each lesson given as a JSON
     * string.
     */
    private fun day(date: String, vararg lessons: String) =
        JSONObject().put("date", date).put("lessons", JSONArray(lessons.map { JSONObject(it) }))

    /**
     * A group flagged isSubgroup is still stored and found by id, but getGroupsByFaculty leaves it
     * out.
     */
    @Test fun facultiesAndGroupsLeaveSubgroupsOutOfTheFacultyList() {
        db.insertFaculty(JSONObject("""{"id":"f1","name":"Physics","color":"#fff","avatar":" "}"""), 5)
        db.insertGroup(JSONObject("""{"id":"g1","name":"P-101"}"""), "f1", 5)
        db.insertGroup(JSONObject("""{"id":"g2","name":"P-101/1","isSubgroup":true}"""), "f1", 5)
        assertEquals(listOf("Physics"), db.getFaculties().map { it.name })
        assertEquals(listOf("g1"), db.getGroupsByFaculty("f1").map { it.id })
        assertEquals("P-101/1", db.getGroup("g2")?.name)
    }

    /**
     * g2 was merged under "old name", yet its entry reports the name from the group row inserted
     * afterwards. g3 has no group row, so it keeps the name it was merged with.
     */
    @Test fun mergedGroupTakesTheLiveGroupName() {
        db.insertMergedGroup("g1", Group("g2", "old name", 1))
        db.insertMergedGroup("g1", Group("g3", "kept name", 1))
        db.insertGroup(JSONObject("""{"id":"g2","name":"live name"}"""), "f1", 5)
        assertEquals(listOf("kept name", "live name"), db.getMergedGroups("g1").map { it.name })
    }

    @Test fun lessonsBetweenDatesFromADayPayload() {
        db.replaceLessons("g1", JSONArray().put(day("2026-12-14",
            """{"id":"a","title":"Optics","lessonType":"LECTURE","lessonNumber":1,"starts":3600,"ends":8400,
               "professor":{"id":"p1","fullName":"Ivanov"},
               "audience":{"id":"r1","shortName":"101","building":{"id":"b1","name":"Main","address":"Street 1","latitude":55.1,"longitude":37.2}},
               "groups":[{"name":"P-101"},{"name":"P-102"}]}""",
            """{"id":"b","title":"Self study","lessonNumber":2,"starts":9000,"ends":13800}"""))
            .put(day("2026-12-20", """{"id":"c","title":"Outside","lessonNumber":1}""")))
        // The 14–15 December range excludes the day on the 20th. The nested professor, audience
        // and building objects are flattened into plain fields, and the group names are joined
        // with ", ".
        val lessons = db.getLessons("g1", "2026-12-14", "2026-12-15")
        assertEquals(listOf("Optics", "Self study"), lessons.map { it.title })
        val optics = lessons[0]
        assertEquals(listOf("Ivanov", "101", "Main", "P-101, P-102", "Street 1"), listOf(optics.prof, optics.aud, optics.building, optics.groups, optics.address))
        assertEquals(55.1, optics.lat!!, 0.0)
        // A lesson without a professor or audience gets empty strings, while its missing latitude
        // stays null.
        assertEquals(listOf("", "", null), listOf(lessons[1].prof, lessons[1].aud, lessons[1].lat))

        // Only the days present in the payload are replaced: the 14th now holds just Mechanics,
        // while the 20th keeps Outside, as the final assertion shows. A query from the 14th to the
        // 14th returns that day, so the end date is inclusive.
        db.replaceLessons("g1", JSONArray().put(day("2026-12-14", """{"id":"d","title":"Mechanics","lessonNumber":3}""")))
        assertEquals(listOf("Mechanics"), db.getLessons("g1", "2026-12-14", "2026-12-14").map { it.title })

        // The second day object has no date, so the call is expected to throw. The range query
        // after it expects both stored days unchanged, so the payload's empty first day was not
        // applied either.
        val bad = JSONArray().put(day("2026-12-14")).put(JSONObject().put("lessons", JSONArray()))
        assertTrue(runCatching { db.replaceLessons("g1", bad) }.isFailure)
        assertEquals(listOf("Mechanics", "Outside"), db.getLessons("g1", "2026-12-01", "2026-12-31").map { it.title })
    }
}
