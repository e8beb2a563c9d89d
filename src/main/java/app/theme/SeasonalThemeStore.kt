package app.theme

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.fetch.DateUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Seasonal theme windows from the remote config, kept in preferences. A window's theme is applied
 * once when it opens (the user's theme is kept aside) and the kept theme comes back when it ends.
 */
object SeasonalThemeStore {
    /** A seasonal theme [themeId] shown from [from] (inclusive) to [to] (exclusive), in millis. */
    data class ThemeWindow(val id: String, val themeId: String, val from: Long, val to: Long) {
        fun isActiveAt(millis: Long): Boolean = millis >= from && millis < to
    }

    /** The windows active now. */
    @JvmField
    val themeState: MutableState<List<ThemeWindow>> = mutableStateOf(emptyList())

    fun loadWindows(prefs: SharedPreferences): List<ThemeWindow> =
        prefs.getString("seasonal_windows", null)?.let(::parseWindows) ?: emptyList()

    /** `[{id, theme, from: yyyy-MM-dd, to: yyyy-MM-dd}]`, `to` inclusive. */
    fun parseWindows(json: String): List<ThemeWindow> = runCatching {
        val array = JSONArray(json)
        (0 until array.length()).map { i ->
            val w = array.getJSONObject(i)
            ThemeWindow(
                w.getString("id"),
                w.getString("theme"),
                DateUtils.parseDate(w.getString("from")).time,
                DateUtils.addDays(DateUtils.parseCalendar(w.getString("to")), 1).timeInMillis,
            )
        }
    }.getOrDefault(emptyList())

    fun applyTheme(prefs: SharedPreferences, windows: List<ThemeWindow>, now: Long, onTheme: (Any?) -> Any?) {
        val active = windows.firstOrNull { it.isActiveAt(now) }
        val applied = prefs.getString("seasonal_applied", null)
        if (active != null && applied != active.id) {
            val edit = prefs.edit().putString("seasonal_applied", active.id)
            if (applied == null) edit.putString("seasonal_saved_theme", prefs.getString("theme", "classic"))
            edit.putString("theme", active.themeId).apply()
            onTheme(active.themeId)
        } else if (active == null && applied != null) {
            val saved = prefs.getString("seasonal_saved_theme", null) ?: "classic"
            prefs.edit().remove("seasonal_applied").remove("seasonal_saved_theme").putString("theme", saved).apply()
            onTheme(saved)
        }
    }

    /** Keeps [themeId] as the theme to come back to when the current season ends. */
    fun saveTheme(prefs: SharedPreferences, themeId: String) {
        if (prefs.contains("seasonal_applied")) prefs.edit().putString("seasonal_saved_theme", themeId).apply()
    }

    /** Reads the remote config, stores its windows and applies the one open now. */
    suspend fun refresh(prefs: SharedPreferences, onTheme: (Any?) -> Any?) {
        val config = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { RemoteConfig.fetch() }.getOrNull()
        } ?: return
        val windows = (config.optJSONArray("themes") ?: JSONArray()).toString()
        prefs.edit().putString("seasonal_windows", windows).apply()
        val now = System.currentTimeMillis()
        val parsed = parseWindows(windows)
        themeState.value = parsed.filter { it.isActiveAt(now) }
        applyTheme(prefs, parsed, now, onTheme)
    }
}
