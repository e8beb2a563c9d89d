/*
 * Copies the edited MutableState values into the controller's state holders in a fixed sequence:
 * theme, theme effects, the five notification values, then weather mode. Each group is persisted
 * right after it is assigned, through controller.prefs, saveNotificationSettings or a separate
 * preferences file. Widget updates and any weather refresh are launched as coroutines on
 * controller.scope, so they may still be running when onSaved is called at the end.
 */
package app.ui

import android.content.SharedPreferences
import android.os.Build
import androidx.compose.runtime.MutableState
import app.calendar.events.ScheduleViewModel as Controller
import app.calendar.events.RefreshCoroutine
import app.theme.SeasonalThemeStore
import app.fetch.WeatherEffect
import com.sytetor.untime.MainActivity
import kotlinx.coroutines.launch

// Save handler of the settings content: applies the edited settings to the
// controller, persists them, asks for the notification permission when a
// notification option is on, and finally calls onSaved.
internal class SettingsSaveAction(
    private val controller: Controller,
    private val preferences: SharedPreferences?,
    private val activity: MainActivity?,
    private val onSaved: () -> Unit,
    private val themeState: MutableState<String>,
    private val themeEffectsState: MutableState<Boolean>,
    private val alarmEnabledState: MutableState<Boolean>,
    private val notificationState: MutableState<Boolean>,
    private val weatherAlertState: MutableState<Boolean>,
    private val fontScaleState: MutableState<String>,
    private val timeState: MutableState<String>,
    private val weatherModeState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val previousTheme = controller.theme.value
        if (previousTheme != themeState.value) {
            // The outgoing theme goes to SeasonalThemeStore only when the theme changed.
            // preferences must be non-null in that case, or the !! throws before anything is
            // saved.
            SeasonalThemeStore.saveTheme(preferences!!, previousTheme)
        }
        val newTheme = themeState.value
        val currentTheme = controller.theme.value
        if (currentTheme != newTheme) {
            // Both reads happen before the assignment below, so this call also receives the
            // outgoing theme, this time with controller.prefs.
            SeasonalThemeStore.saveTheme(controller.prefs, currentTheme)
        }
        controller.theme.value = newTheme
        controller.prefs.edit().putString("theme", newTheme).apply()
        // Launched without waiting, once the new theme string is already written to
        // controller.prefs.
        controller.scope.launch { updateWidgets(controller) }
        val themeEffects = themeEffectsState.value
        if (controller.themeEffectsEnabled.value != themeEffects) {
            controller.themeEffectsEnabled.value = themeEffects
            controller.prefs.edit().putBoolean("theme_effects_enabled", themeEffects).apply()
        }
        val alarmEnabled = alarmEnabledState.value
        val notificationEnabled = notificationState.value
        val weatherAlertEnabled = weatherAlertState.value
        // Text that is not an integer, such as "abc", becomes 0. "3" becomes 3.
        val fontScale = fontScaleState.value.toIntOrNull() ?: 0
        val time = timeState.value
        controller.notifyStart.value = alarmEnabled
        controller.notifyEnd.value = notificationEnabled
        controller.notifyTomorrow.value = weatherAlertEnabled
        controller.startLeadDays.intValue = fontScale
        controller.tomorrowTime.value = time
        // Runs only after all five notification states are assigned, so they are saved together.
        controller.saveNotificationSettings()
        if (alarmEnabledState.value || notificationState.value || weatherAlertState.value) {
            val activity = activity
            // POST_NOTIFICATIONS is a runtime permission only from API 33, and 0 is
            // PackageManager.PERMISSION_GRANTED. The request is asynchronous and its answer
            // reaches the activity under request code 77, so saving continues without waiting for
            // it.
            if (activity != null &&
                Build.VERSION.SDK_INT >= 33 &&
                activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                activity.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 77)
            }
        }
        val weatherMode = weatherModeState.value
        if (controller.weatherModeEnabled.value != weatherMode) {
            controller.weatherModeEnabled.value = weatherMode
            // Weather mode is stored in the private "UnTime" preferences file (mode 0), not in
            // controller.prefs.
            controller.context.getSharedPreferences("UnTime", 0)
                .edit().putBoolean("weather_mode_enabled", weatherMode).apply()
            // Enabling starts a RefreshCoroutine on the controller scope. Disabling resets the
            // shown weather effect to None.
            if (weatherMode) {
                controller.scope.launch(block = RefreshCoroutine(4, null, controller))
            } else {
                controller.weatherEffect.value = WeatherEffect.None
            }
        }
        onSaved()
    }
}

// The decompiled names of the controller's settings states.
private val Controller.weatherModeEnabled get() = weatherEnabled
