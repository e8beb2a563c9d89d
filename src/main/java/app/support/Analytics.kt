/*
 * Sends an anonymous visit report to the server. visitorId keeps one random UUID in the "UnTime"
 * preferences, and clientInfo builds a line with the OS and app version. sendVisit posts these
 * with the group and faculty as JSON, blocking the calling thread. AnalyticsSync.launchSync starts
 * the background work on the IO dispatcher with the application context.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.lifecycle.SuspendStateLambda
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

/** The visit ping: at most one report per 30 minutes (SuspendStateLambda kind 9 does the timing). */
object Analytics {
    /**
     * Passed through ServerConfig.url before the connection is opened.
     */
    const val URL_VISIT = "https://app.example/api/visit.php"

    @JvmField
    val lock = Mutex()

    /** A random id made once per install. */
    @JvmStatic
    fun visitorId(context: Context): String? {
        val prefs = context.getSharedPreferences("UnTime", 0)
        // A stored id is returned at once. Otherwise a new UUID is saved with apply, which writes
        // asynchronously, and that UUID is returned without waiting.
        prefs.getString("analytics_visitor_id", null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString("analytics_visitor_id", id).apply()
        return id
    }

    @JvmStatic
    fun clientInfo(context: Context): String {
        // runCatching turns a failed package lookup into null, and the line then shows "?" for the
        // version.
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        return "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT}); app ${version ?: "?"}"
    }

    /** Blocking POST of one visit. */
    @JvmStatic
    fun sendVisit(visitor: String, group: String?, faculty: String?, launch: Boolean, client: String) {
        // A null group or faculty is sent as JSON null, not left out of the body.
        val body = JSONObject()
            .put("visitor", visitor).put("group", group ?: JSONObject.NULL).put("faculty", faculty ?: JSONObject.NULL)
            .put("launch", launch).put("client", client).toString()
        val conn = URL(ServerConfig.url(URL_VISIT)).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray()) }
            // Any non-2xx status throws an IOException to the caller, as do connection and timeout
            // errors. disconnect runs in either case.
            if (conn.responseCode !in 200..299) throw java.io.IOException("HTTP ${conn.responseCode}")
        } finally {
            conn.disconnect()
        }
    }
}

object AnalyticsSync {
    /** Reports a visit in the background (the saved group and faculty are in [prefs]). */
    @JvmStatic
    fun launchSync(scope: CoroutineScope, context: Context, prefs: SharedPreferences, groupName: String?, facultyName: String?) {
        // The application context is passed, so the coroutine keeps no reference to an Activity.
        scope.launch(Dispatchers.IO) { SuspendStateLambda(prefs, context.applicationContext, 9).invoke(null) }
    }
}
