/*
 * Runs one network task chosen by the constructor's kind and returns its result as Any, so callers
 * must cast it. The weather task reads a daily code from a forecast API and maps it to a
 * WeatherEffect. The news task reads the app server and passes the text to AnnouncementParser.
 * Each fetch opens one HttpURLConnection with 10-second timeouts, blocks the calling thread, and
 * disconnects in finally. Weather lets network and JSON exceptions reach the caller, while news
 * turns them into an empty list.
 */
package app.fetch

import android.util.Log
import android.view.Choreographer
import app.support.AnnouncementParser
import app.support.NewsItem as AnnouncementInfo
import app.support.ServerConfig
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.json.JSONObject

/**
 * Фоновые загрузки данных: погода и новости.
 */
class FetchCoroutine(private val kind: Int) {

    /** Вариант по kind: 0 — погода, 2 — Choreographer, 1, 3 и 4 — ничего, иначе — новости. */
    suspend fun run(): Any = when (kind) {
        0 -> fetchWeather()
        1, 3, 4 -> Unit
        2 -> Choreographer.getInstance()
        else -> fetchNews()
    }

    /**
     * Погода — Open-Meteo, суточный код daily.weather_code[0].
     * Ледяная морось и ледяной дождь считаются снегом.
     */
    private fun fetchWeather(): WeatherEffect {
        val url = URL(ServerConfig.url(
            "https://api.open-meteo.com/v1/forecast?latitude=%.4f&longitude=%.4f&daily=weather_code&timezone=auto&forecast_days=1"
                .format(Locale.US, 56.4846, 84.9478),
        ))
        val conn = url.openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            conn.setRequestProperty("User-Agent", "UnTime/1.0 (Android)")
            // A non-2xx status returns Dry without throwing, so callers cannot tell it from a dry
            // day.
            if (conn.responseCode !in 200..299) {
                Log.w("Weather", "HTTP ${conn.responseCode}")
                return WeatherEffect.Dry
            }
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            // A missing "daily" or "weather_code" key throws JSONException, which this method does
            // not catch.
            val codes = JSONObject(body).getJSONObject("daily").getJSONArray("weather_code")
            // An empty array gives code 0, which falls to the else branch and yields Dry.
            val code = if (codes.length() > 0) codes.getInt(0) else 0
            return when (code) {
                // For example, code 63 returns Rain and code 73 returns Snow.
                51, 53, 55, 61, 63, 65, 80, 81, 82, 95, 96, 99 -> WeatherEffect.Rain
                56, 57, 66, 67, 71, 73, 75, 77, 85, 86 -> WeatherEffect.Snow
                else -> WeatherEffect.Dry
            }
        } finally {
            conn.disconnect()
        }
    }

    /** Новости с сервера приложения; при ошибке — пустой список. */
    private fun fetchNews(): List<AnnouncementInfo> {
        val conn = (URL(ServerConfig.url("https://app.example/api/news.php")).openConnection() as HttpURLConnection).apply {
            connectTimeout = 10_000
            readTimeout = 10_000
            requestMethod = "GET"
            setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36")
        }

        // Every branch here, including the catch, yields the list that is returned.
        return try {
            if (conn.responseCode !in 200..299) {
                Log.w("News", "HTTP ${conn.responseCode}")
                emptyList()
            } else {
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                AnnouncementParser.parseAnnouncements(body)
            }
        } catch (e: Exception) {
            Log.w("News", "load failed", e)
            emptyList()
        } finally {
            // Runs after the result is computed, whether the request succeeded or failed.
            conn.disconnect()
        }
    }
}
