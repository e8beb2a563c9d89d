package app.calendar.events

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.support.ServerConfig
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.StubServer

/** Starts the stub server in-process and points ServerConfig at it. */
class StubRule : ExternalResource() {
    lateinit var stub: StubServer
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        stub = StubServer.start(0)
        ServerConfig.base = stub.url()
    }

    override fun after() {
        ServerConfig.base = null
        stub.stop()
    }

    /** Reports a validated internet connection. */
    fun online() {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun post(path: String, body: String = ""): String {
        val conn = URL(stub.url() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toByteArray()) }
        return conn.inputStream.bufferedReader().use { it.readText() }
    }

    fun get(path: String): String = URL(stub.url() + path).openStream().bufferedReader().use { it.readText() }

    /** Runs the main looper until [done] holds (the view model posts to Main). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
