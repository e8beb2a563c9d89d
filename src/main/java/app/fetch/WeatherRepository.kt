package app.fetch

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Флаг погодного режима и загрузка погодного эффекта.
 */
object WeatherRepository {

    /** Включён ли погодный режим в настройках. */
    fun isWeatherModeEnabled(context: Context): Boolean {
        val p = context.getSharedPreferences("UnTime", 0)
        return p.getBoolean("weather_mode_enabled", false)
    }

    /** Загружает погодный эффект и сохраняет его с датой загрузки; при ошибке ничего не меняет. */
    suspend fun refreshWeather(context: Context) {
        val effect = runCatching {
            // Any exception, or a result that is not a WeatherEffect, leaves the stored values
            // untouched.
            withContext(Dispatchers.IO) { (app.fetch.FetchCoroutine(0).run() as? WeatherEffect) }
        }.getOrNull() ?: return
        val p = context.getSharedPreferences("UnTime", 0)
        // The calendar day in the device's default time zone.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        // Both keys go in one edit, so they are stored together.
        p.edit()
            .putString("weather_fetched_day", day)
            .putString("weather_effect", effect.name)
            .apply()
    }
}
