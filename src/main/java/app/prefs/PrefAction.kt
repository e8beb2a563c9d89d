package app.prefs

import android.content.SharedPreferences

/**
 * The welcome flow's onNext after the language step (kind 2): clears the "show the language step"
 * flag, so the flow reopened after the language switch restarts the activity opens on the
 * features.
 */
class PrefAction(val prefs: SharedPreferences, val kind: Int) : () -> Unit {

    override fun invoke() {
        prefs.edit().remove("welcome_show_language_v1").apply()
    }
}
