package com.sytetor.untime

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.support.ServerConfig
import java.net.HttpURLConnection
import java.net.URL
import org.junit.rules.ExternalResource
import stub.StubServer

/**
 * Starts the stub server, points the app at it and writes the app's preferences before the
 * activity launches (put it outside the compose rule). [config] replaces the remote config;
 * [down] leaves the address pointing at a stopped server.
 */
class StubRule(private val prefs: Map<String, Any> = emptyMap(), private val config: String? = null, private val down: Boolean = false) : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        ServerConfig.base = server.url()
        if (config != null) post("/api/config.php", config)
        if (down) server.stop()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Choosing a group schedules the background sync (WorkManager).
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val edit = context.getSharedPreferences("UnTime", 0).edit()
        for ((key, value) in prefs) when (value) {
            is Boolean -> edit.putBoolean(key, value)
            is Long -> edit.putLong(key, value)
            else -> edit.putString(key, value.toString())
        }
        edit.commit()
    }

    override fun after() {
        if (!down) server.stop()
        ServerConfig.base = null
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    private fun post(path: String, body: String) {
        val conn = URL(server.url() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toByteArray()) }
        conn.inputStream.use { it.readBytes() }
    }

    companion object {
        /** Welcome finished, so the root shows the picker or Home. */
        val welcomed: Map<String, Any> = mapOf("welcome_completed_v1" to true)

        /** Welcome finished and group 101 (Faculty of Physics) chosen. */
        val withGroup: Map<String, Any> = welcomed + mapOf("group_id" to "g-101", "group_name" to "101", "group_time" to 1L)
    }
}
