/*
 * Keeps a local SQLite cache of faculties, groups, merged groups and per-group lesson schedules,
 * filled from JSON objects and read back as Faculty, Group and Lesson values. Most writes replace
 * an existing row with the same primary key. replaceLessons clears and rewrites one group's
 * lessons date by date inside a single transaction, collecting professors, buildings and audiences
 * first so each id is written once per call. getLessons joins those lookup tables back onto
 * lessons, so names appear only if the referenced rows were stored. clearAll empties the
 * lesson-related tables but keeps faculties, groups and merged groups.
 */
package app.support

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import z9.Faculty
import z9.Group
import z9.Lesson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Schema version 8; onUpgrade applies its steps by comparing against this number.
 */
class TemporaDatabase(context: Context) : SQLiteOpenHelper(context, "tempora.db", null, 8) {
    /**
     * Write-ahead logging lets reads continue while a write transaction is open, and synchronous
     * NORMAL reduces syncs to disk per commit.
     */
    override fun onConfigure(db: SQLiteDatabase) { super.onConfigure(db); db.enableWriteAheadLogging(); db.execSQL("PRAGMA synchronous = NORMAL") }
    /**
     * Fresh installs get the current schema, including the avatar column, so onUpgrade never runs
     * for them. groups is created before createLessonTables, which indexes it.
     */
    override fun onCreate(db: SQLiteDatabase) { db.execSQL("CREATE TABLE faculties(id TEXT PRIMARY KEY,name TEXT,color TEXT,dark TEXT,avatar TEXT,time INTEGER)"); db.execSQL("CREATE TABLE groups(id TEXT PRIMARY KEY,name TEXT,faculty TEXT,sub INTEGER,time INTEGER)"); db.execSQL("CREATE TABLE professors(id TEXT PRIMARY KEY,name TEXT)"); db.execSQL("CREATE TABLE buildings(id TEXT PRIMARY KEY,name TEXT)"); db.execSQL("CREATE TABLE audiences(id TEXT PRIMARY KEY,name TEXT,building TEXT)"); db.execSQL("CREATE TABLE IF NOT EXISTS merged_groups(owner TEXT,gid TEXT,name TEXT,time INTEGER,PRIMARY KEY(owner, gid))"); createLessonTables(db) }
    /**
     * Steps are cumulative. From version 6, cached lessons and sync rows are dropped and
     * recreated, then the avatar column is added. From version 7, only the ALTER runs. The
     * merged_groups statement runs on every upgrade and does nothing if the table exists.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) { if (oldVersion < 7) { db.execSQL("DROP TABLE IF EXISTS lessons"); db.execSQL("DROP TABLE IF EXISTS sync"); createLessonTables(db) }; if (oldVersion < 8) db.execSQL("ALTER TABLE faculties ADD COLUMN avatar TEXT"); db.execSQL("CREATE TABLE IF NOT EXISTS merged_groups(owner TEXT,gid TEXT,name TEXT,time INTEGER,PRIMARY KEY(owner, gid))") }

    /**
     * Avatar may come back null, because insertFaculty stores a blank avatar as NULL.
     */
    fun getFaculties(): List<Faculty> = readableDatabase.rawQuery("SELECT id,name,color,dark,avatar FROM faculties ORDER BY name", null).use { c ->
        buildList(c.count) {
            while (c.moveToNext()) add(Faculty(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)))
        }
    }

    /**
     * getString throws if "id" is missing, while the other fields default to empty via optString.
     * A row with the same id is replaced whole, including time.
     */
    fun insertFaculty(faculty: JSONObject, time: Long) { writableDatabase.insertWithOnConflict("faculties", null, contentValues("id" to faculty.getString("id"), "name" to faculty.optString("name"), "color" to faculty.optString("color"), "dark" to faculty.optString("darkColor"), "avatar" to faculty.optString("avatar").let { if (it.isBlank()) null else it }, "time" to time), SQLiteDatabase.CONFLICT_REPLACE) }

    /**
     * Only rows with sub=0 are returned, so groups stored with isSubgroup true never appear here.
     */
    fun getGroupsByFaculty(facultyId: String): List<Group> = readableDatabase.rawQuery("SELECT id,name,time FROM groups WHERE faculty=? AND sub=0 ORDER BY name", arrayOf(facultyId)).use { c -> buildList(c.count) { while (c.moveToNext()) add(Group(c.getString(0), c.getString(1), c.getLong(2))) } }

    /**
     * Unlike getGroupsByFaculty, this ignores the sub flag, so subgroups are found too; returns
     * null when no row matches.
     */
    fun getGroup(groupId: String): Group? = readableDatabase.rawQuery("SELECT id,name,time FROM groups WHERE id=?", arrayOf(groupId)).use { c ->
        if (c.moveToFirst()) Group(c.getString(0), c.getString(1), c.getLong(2)) else null
    }

    /**
     * Both id and name are required, so a missing one throws. A missing isSubgroup counts as 0.
     */
    fun insertGroup(group: JSONObject, facultyId: String, time: Long) { writableDatabase.insertWithOnConflict("groups", null, contentValues("id" to group.getString("id"), "name" to group.getString("name"), "faculty" to facultyId, "sub" to Integer.valueOf(if (group.optBoolean("isSubgroup")) 1 else 0), "time" to time), SQLiteDatabase.CONFLICT_REPLACE) }

    /**
     * The name from the groups table wins when that group is cached; otherwise the name saved at
     * merge time is used, for both output and ordering. The time returned is the merge-time value,
     * not groups.time.
     */
    fun getMergedGroups(owner: String): List<Group> = readableDatabase.rawQuery("SELECT m.gid, COALESCE(g.name, m.name), m.time\nFROM merged_groups m\nLEFT JOIN groups g ON g.id = m.gid\nWHERE m.owner=?\nORDER BY COALESCE(g.name, m.name)", arrayOf(owner)).use { c -> buildList(c.count) { while (c.moveToNext()) add(Group(c.getString(0), c.getString(1), c.getLong(2))) } }

    /**
     * The key (owner, gid) means adding the same group twice for one owner updates its name and
     * time instead of duplicating.
     */
    fun insertMergedGroup(owner: String, group: Group) { writableDatabase.insertWithOnConflict("merged_groups", null, contentValues("owner" to owner, "gid" to group.id, "name" to group.name, "time" to group.time), SQLiteDatabase.CONFLICT_REPLACE) }

    /**
     * Dates are compared as text with an inclusive BETWEEN, so from and to must use the same
     * string format as the stored dates. Missing joined names come back as empty strings through
     * COALESCE.
     */
    fun getLessons(groupId: String, from: String, to: String): List<Lesson> = readableDatabase.rawQuery("SELECT l.gid, COALESCE(g.name, ''), l.date, l.title, l.type, l.num, l.starts_at, l.ends_at, l.empty,\n       COALESCE(p.name, ''), COALESCE(a.name, ''), COALESCE(b.name, ''), COALESCE(l.lesson_groups, ''),\n       COALESCE(l.prof, ''), COALESCE(l.aud, ''), COALESCE(l.addr, ''), l.lat, l.lon\nFROM lessons l\nLEFT JOIN groups g ON g.id = l.gid\nLEFT JOIN professors p ON p.id = l.prof\nLEFT JOIN audiences  a ON a.id = l.aud\nLEFT JOIN buildings  b ON b.id = a.building\nWHERE l.gid = ? AND l.date BETWEEN ? AND ?\nORDER BY l.date, l.starts_at", arrayOf(groupId, from, to)).use { c ->
        buildList(c.count) {
            // Cursor indexes follow the SELECT list order, so any change to the query must be
            // mirrored here. The isNull checks keep a missing coordinate as null instead of
            // reading it as a number.
            while (c.moveToNext()) add(Lesson(
                groupId = c.getString(0),
                groupName = c.getString(1),
                date = c.getString(2),
                title = c.getString(3),
                type = c.getString(4),
                number = c.getInt(5),
                start = c.getInt(6),
                end = c.getInt(7),
                empty = c.getInt(8) == 1,
                prof = c.getString(9),
                aud = c.getString(10),
                building = c.getString(11),
                groups = c.getString(12),
                profId = c.getString(13).orEmpty(),
                audId = c.getString(14).orEmpty(),
                address = c.getString(15).orEmpty(),
                lat = if (c.isNull(16)) null else c.getDouble(16),
                lon = if (c.isNull(17)) null else c.getDouble(17)
            ))
        }
    }

    /**
     * days holds objects with a required "date" and an optional "lessons" array. Only dates
     * present in days are cleared, so lessons on other dates stay.
     */
    fun replaceLessons(groupId: String, days: JSONArray) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // Maps keyed by id deduplicate across all lessons of the call. getOrPut keeps the
            // first occurrence, so later differing names for the same id are ignored.
            val professors = linkedMapOf<String, ContentValues>()
            val buildings = linkedMapOf<String, ContentValues>()
            val audiences = linkedMapOf<String, ContentValues>()
            // Initial capacity assumes about eight lessons per day.
            val lessons = ArrayList<ContentValues>(days.length() * 8)

            for (i in 0 until days.length()) {
                val day = days.getJSONObject(i)
                val date = day.getString("date")
                // Every delete runs before any insert, since inserts happen after the loop. A date
                // listed twice therefore keeps the lessons of both entries.
                db.delete("lessons", "gid=? AND date=?", arrayOf(groupId, date))
                // A day without a lessons array just clears that date.
                val dayLessons = day.optJSONArray("lessons") ?: JSONArray()
                for (j in 0 until dayLessons.length()) addLesson(groupId, date, dayLessons.getJSONObject(j), professors, buildings, audiences, lessons)
            }

            professors.values.forEach { db.insertWithOnConflict("professors", null, it, SQLiteDatabase.CONFLICT_REPLACE) }
            buildings.values.forEach { db.insertWithOnConflict("buildings", null, it, SQLiteDatabase.CONFLICT_REPLACE) }
            audiences.values.forEach { db.insertWithOnConflict("audiences", null, it, SQLiteDatabase.CONFLICT_REPLACE) }
            // Rows are keyed by (gid, id), so a lesson id repeated within the call keeps the last
            // one added.
            lessons.forEach { db.insertWithOnConflict("lessons", null, it, SQLiteDatabase.CONFLICT_REPLACE) }
            // One row per group holds the time of its latest successful replace.
            db.insertWithOnConflict("sync", null, contentValues("gid" to groupId, "time" to System.currentTimeMillis()), SQLiteDatabase.CONFLICT_REPLACE)
            // If any JSON access above throws, endTransaction runs without this flag. That rolls
            // back the deletes as well, so the old schedule survives.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Only fills the passed maps and list; nothing is written to the database here.
     */
    private fun addLesson(groupId: String, date: String, lesson: JSONObject, professors: MutableMap<String, ContentValues>, buildings: MutableMap<String, ContentValues>, audiences: MutableMap<String, ContentValues>, lessons: MutableList<ContentValues>) {
        val empty = lesson.optString("type") == "EMPTY"
        val professor = lesson.optJSONObject("professor")
        val audience = lesson.optJSONObject("audience")
        // This building object supplies both the audience's building id and the lesson's address
        // and coordinates. A JSON null address becomes "", and null or NaN coordinates become SQL
        // NULL.
        val building = audience?.optJSONObject("building")

        // Entries with a missing or blank id are not stored. The lesson still gets that id
        // (possibly "") in prof or aud, and the join then yields "".
        professor?.let {
            val id = it.optString("id")
            if (!id.isNullOrBlank()) professors.getOrPut(id) { contentValues("id" to id, "name" to it.optString("fullName")) }
        }
        building?.let {
            val id = it.optString("id")
            if (!id.isNullOrBlank()) buildings.getOrPut(id) { contentValues("id" to id, "name" to it.optString("name")) }
        }
        audience?.let {
            val id = it.optString("id")
            // shortName is preferred, with name as the fallback. The building column stays NULL
            // when the audience has no building object.
            if (!id.isNullOrBlank()) audiences.getOrPut(id) { contentValues("id" to id, "name" to it.optString("shortName").ifBlank { it.optString("name") }, "building" to building?.optString("id")) }
        }

        // Lessons without an id get one built from group, date and lesson number
        lessons.add(contentValues(
            "id" to lesson.optString("id").ifBlank { "$groupId:$date:${lesson.optInt("lessonNumber")}" },
            "gid" to groupId,
            "date" to date,
            "title" to lesson.optString("title"),
            "type" to lesson.optString("lessonTypeCode").ifBlank { lesson.optString("lessonType") },
            "num" to Integer.valueOf(lesson.optInt("lessonNumber")),
            "starts_at" to Integer.valueOf(lesson.optInt("starts")),
            "ends_at" to Integer.valueOf(lesson.optInt("ends")),
            "prof" to professor?.optString("id"),
            "aud" to audience?.optString("id"),
            "lesson_groups" to (lesson.optJSONArray("groups") ?: JSONArray()).let { groups -> (0 until groups.length()).joinToString(", ") { groups.getJSONObject(it).optString("name") } },
            "empty" to Integer.valueOf(if (empty) 1 else 0),
            "addr" to building?.let { if (it.isNull("address")) "" else it.optString("address") },
            "lat" to building?.takeUnless { it.isNull("latitude") }?.optDouble("latitude")?.takeIf { !it.isNaN() },
            "lon" to building?.takeUnless { it.isNull("longitude") }?.optDouble("longitude")?.takeIf { !it.isNaN() }
        ))
    }

    /**
     * All five deletes commit together or not at all; faculties, groups and merged_groups are
     * untouched.
     */
    fun clearAll() {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("lessons", null, null); db.delete("sync", null, null); db.delete("professors", null, null); db.delete("buildings", null, null); db.delete("audiences", null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /**
         * Called from onCreate and from upgrades below version 7. The groups index at the end
         * assumes the groups table already exists.
         */
        private fun createLessonTables(db: SQLiteDatabase) { db.execSQL("CREATE TABLE lessons(id TEXT,gid TEXT,date TEXT,title TEXT,type TEXT,num INTEGER,starts_at INTEGER,ends_at INTEGER,prof TEXT,aud TEXT,lesson_groups TEXT,empty INTEGER,addr TEXT,lat REAL,lon REAL,PRIMARY KEY(gid, id))"); db.execSQL("CREATE TABLE sync(gid TEXT PRIMARY KEY,time INTEGER)"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_lessons_gid_date ON lessons(gid, date, starts_at)"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_lessons_prof ON lessons(prof)"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_lessons_aud ON lessons(aud)"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_groups_name ON groups(name, sub)") }

        /**
         * Maps each value to the matching typed put, with Boolean stored as 1 or 0. A value of any
         * other type matches no branch and is silently left out.
         */
        private fun contentValues(vararg values: Pair<String, Any?>) = ContentValues(values.size).apply { values.forEach { (key, value) -> when (value) { null -> putNull(key); is String -> put(key, value); is Int -> put(key, value); is Long -> put(key, value); is Boolean -> put(key, if (value) 1 else 0); is Float -> put(key, value); is Double -> put(key, value) } } }
    }
}
