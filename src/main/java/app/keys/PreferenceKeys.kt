package app.keys

import androidx.datastore.preferences.core.longPreferencesKey

/** DataStore preference keys written by WorkSpecQuery's tag 2. */
object PreferenceKeys {
    val timestamp = longPreferencesKey("timestamp")
}
