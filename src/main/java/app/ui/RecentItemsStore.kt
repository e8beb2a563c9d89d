package app.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys and helpers of the recent-names store that StageCallback's last branch updates. */
object RecentItemsStore {
    /** How many names the sets hold together. */
    val countKey = longPreferencesKey("recent_names_count")

    /** The name recorded last. */
    val lastNameKey = stringPreferencesKey("recent_names_last")

    /** The key of the first string set holding [name], or null. */
    fun findKeyContaining(prefs: Preferences, name: String): Preferences.Key<*>? =
        prefs.asMap().entries.firstOrNull { (_, value) -> value is Set<*> && name in value }?.key

    /** Removes [name] from every string set in [prefs]. */
    @Suppress("UNCHECKED_CAST")
    fun removeFromSets(prefs: MutablePreferences, name: String) {
        for ((key, value) in prefs.asMap()) {
            if (value is Set<*> && name in value) prefs[key as Preferences.Key<Set<String>>] = (value as Set<String>) - name
        }
    }
}
