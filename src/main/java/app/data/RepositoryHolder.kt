package app.data

import android.content.Context
import android.util.Log
import app.support.ScheduleApi
import app.support.TemporaDatabase
import z9.Faculty
import z9.Group

/**
 * The timetable cache and its network refresh, shared by the view model and ScheduleSyncWorker.
 * [timeoutSeconds] bounds each API call.
 */
class RepositoryHolder(context: Context, private val timeoutSeconds: Int) {
    val database = TemporaDatabase(context.applicationContext)

    /** Faculties from the API into the cache; the cached list when the API fails. */
    fun fetchNews(): List<Faculty> {
        runCatching {
            val faculties = ScheduleApi.faculties(timeoutSeconds)
            val now = System.currentTimeMillis()
            for (i in 0 until faculties.length()) database.insertFaculty(faculties.getJSONObject(i), now)
        }.onFailure { Log.w("Repository", "faculties failed", it) }
        return database.getFaculties()
    }

    /** The groups of faculty [facultyId], fetched into the cache; the cached ones when the API fails. */
    fun loadLessons(facultyId: String): List<Group> {
        runCatching {
            val groups = ScheduleApi.groups(facultyId, timeoutSeconds)
            val now = System.currentTimeMillis()
            for (i in 0 until groups.length()) database.insertGroup(groups.getJSONObject(i), facultyId, now)
        }.onFailure { Log.w("Repository", "groups failed", it) }
        return database.getGroupsByFaculty(facultyId)
    }

    /** Fetches the lessons of [id] from [start] to [end] and stores them; false on any failure. */
    fun syncEntity(id: String, start: String, end: String): Boolean = runCatching {
        database.replaceLessons(id, ScheduleApi.fetchDays(id, start, end, timeoutSeconds))
    }.onFailure { Log.w("Repository", "sync of $id failed", it) }.isSuccess

    /** Refetches the group rows (names in the current language) of [ids]. */
    fun syncAll(ids: Set<String>): Boolean = runCatching {
        val groups = ScheduleApi.groupsById(ids, timeoutSeconds)
        val now = System.currentTimeMillis()
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            database.insertGroup(group, group.getString("faculty"), now)
        }
    }.onFailure { Log.w("Repository", "groups refresh failed", it) }.isSuccess

    /** Drops the group's cached lessons outside the current date range. */
    fun clearGroup(id: String) {
        val (start, end) = ScheduleApi.getDateRange()
        database.writableDatabase.delete("lessons", "gid=? AND (date<? OR date>?)", arrayOf(id, start, end))
    }
}
