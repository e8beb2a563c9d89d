/*
 * Blocking fetch of the remote config JSON, published into Compose states so that UI reading them
 * recomposes once the fetch succeeds.
 */
package app.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.support.ServerConfig
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** The app's remote config: latest app version, its update link and the seasonal theme windows. */
object RemoteConfig {
    /**
     * Sent through ServerConfig.url, so setting ServerConfig.base keeps this path but sends it to
     * that server.
     */
    const val URL_CONFIG = "https://app.example/api/config.php"

    /**
     * fetch writes these from the calling thread; SeasonalThemeStore.refresh calls it on
     * Dispatchers.IO.
     */
    @JvmField
    val config: MutableState<JSONObject?> = mutableStateOf(null)

    @JvmField
    val latestVersion: MutableState<Int> = mutableStateOf(0)

    @JvmField
    val updateUrl: MutableState<String?> = mutableStateOf(null)

    /** Blocking: reads the config and publishes it. */
    @JvmStatic
    fun fetch(): JSONObject {
        val conn = URL(ServerConfig.url(URL_CONFIG)).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            // A non-2xx reply throws before any state is written, so a failed fetch leaves the
            // previous values published.
            if (conn.responseCode !in 200..299) throw java.io.IOException("HTTP ${conn.responseCode}")
            val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            config.value = json
            latestVersion.value = json.optInt("latestVersion", 0)
            // A missing or blank updateUrl is stored as null.
            updateUrl.value = json.optString("updateUrl").ifBlank { null }
            return json
        } finally {
            // Runs on success and on every throw, including a JSON parse failure.
            conn.disconnect()
        }
    }
}
