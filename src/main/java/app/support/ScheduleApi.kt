package app.support

import android.util.Log
import app.fetch.DateUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject
import z9.Faculty
import z9.Group
import z9.Lesson

/**
 * The timetable API: the semester's date range (settings), faculties, groups of a faculty, and the
 * lessons of a group, professor or room between two dates, as days of lessons.
 */
object ScheduleApi {
    const val BASE = "https://app.example/api/"

    /** The date range from the last settings fetch; until then a window around today. */
    @Volatile
    private var range: Pair<String, String>? = null

    /** The language the lesson types and names are asked in: the app locale's language. */
    @JvmStatic
    fun getLanguage2(): String = DateUtils.appLocale().language.ifBlank { "en" }

    @JvmStatic
    fun getDateRange(): Pair<String, String> = range ?: run {
        val today = DateUtils.now()
        Pair(DateUtils.formatDate(DateUtils.addDays(today, -14)), DateUtils.formatDate(DateUtils.addDays(today, 60)))
    }

    /** Reads the settings and keeps their date range; returns that range. */
    @JvmStatic
    fun fetchSettings(timeoutSeconds: Int = 20): Pair<String, String> {
        val settings = JSONObject(get("settings.php?lang=" + getLanguage2(), timeoutSeconds))
        val dates = settings.getJSONObject("dateRange")
        return Pair(dates.getString("start"), dates.getString("end")).also { range = it }
    }

    @JvmStatic
    fun faculties(timeoutSeconds: Int = 20): JSONArray =
        JSONObject(get("faculties.php?lang=" + getLanguage2(), timeoutSeconds)).getJSONArray("faculties")

    @JvmStatic
    fun groups(facultyId: String, timeoutSeconds: Int = 20): JSONArray =
        JSONObject(get("groups.php?faculty=" + enc(facultyId) + "&lang=" + getLanguage2(), timeoutSeconds)).getJSONArray("groups")

    /** The groups with these ids, each with its `faculty` id. */
    @JvmStatic
    fun groupsById(ids: Collection<String>, timeoutSeconds: Int = 20): JSONArray =
        JSONObject(get("groups.php?ids=" + enc(ids.joinToString(",")) + "&lang=" + getLanguage2(), timeoutSeconds)).getJSONArray("groups")

    /** Days `{date, lessons}` of the group, professor or room [id] from [start] to [end], inclusive. */
    @JvmStatic
    fun fetchDays(id: String, start: String, end: String, timeoutSeconds: Int = 20): JSONArray =
        JSONObject(get("schedule.php?id=" + enc(id) + "&from=" + start + "&to=" + end + "&lang=" + getLanguage2(), timeoutSeconds))
            .getJSONArray("days")

    /** The lessons of [id] between two dates, by date. */
    @JvmStatic
    fun getLessons(id: String, start: String, end: String): Map<String, List<Lesson>> {
        val days = fetchDays(id, start, end)
        val result = LinkedHashMap<String, List<Lesson>>()
        for (i in 0 until days.length()) {
            val day = days.getJSONObject(i)
            val date = day.getString("date")
            val lessons = day.optJSONArray("lessons") ?: JSONArray()
            result[date] = (0 until lessons.length()).map { toLesson(id, date, lessons.getJSONObject(it)) }
        }
        return result
    }

    /** The same fields TemporaDatabase.replaceLessons stores, read straight from the payload. */
    private fun toLesson(id: String, date: String, l: JSONObject): Lesson {
        val professor = l.optJSONObject("professor")
        val audience = l.optJSONObject("audience")
        val building = audience?.optJSONObject("building")
        val groups = l.optJSONArray("groups") ?: JSONArray()
        return Lesson(
            groupId = id,
            groupName = "",
            date = date,
            title = l.optString("title"),
            type = l.optString("lessonTypeCode").ifBlank { l.optString("lessonType") },
            number = l.optInt("lessonNumber"),
            start = l.optInt("starts"),
            end = l.optInt("ends"),
            empty = l.optString("type") == "EMPTY",
            prof = professor?.optString("fullName").orEmpty(),
            aud = audience?.let { it.optString("shortName").ifBlank { it.optString("name") } }.orEmpty(),
            building = building?.optString("name").orEmpty(),
            groups = (0 until groups.length()).joinToString(", ") { groups.getJSONObject(it).optString("name") },
            profId = professor?.optString("id").orEmpty(),
            audId = audience?.optString("id").orEmpty(),
            address = building?.let { if (it.isNull("address")) "" else it.optString("address") }.orEmpty(),
            lat = building?.takeUnless { it.isNull("latitude") }?.optDouble("latitude")?.takeIf { !it.isNaN() },
            lon = building?.takeUnless { it.isNull("longitude") }?.optDouble("longitude")?.takeIf { !it.isNaN() },
        )
    }

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun get(path: String, timeoutSeconds: Int): String {
        val conn = URL(ServerConfig.url(BASE + path)).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = timeoutSeconds * 1000
            conn.readTimeout = timeoutSeconds * 1000
            conn.setRequestProperty("User-Agent", "UnTime/1.0 (Android)")
            if (conn.responseCode !in 200..299) {
                Log.w("ScheduleApi", "HTTP ${conn.responseCode} for $path")
                throw java.io.IOException("HTTP ${conn.responseCode}")
            }
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
