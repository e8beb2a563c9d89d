/*
 * Covers background work without UI: the schedule sync worker filling the lesson cache and
 * refreshing widgets, three widget providers rendering from cached lessons, and push messages
 * turned into notifications. Widgets are created through Robolectric's AppWidgetManager shadow,
 * which keeps each rendered view readable. A setup hook clears WidgetUpdater's stored repository
 * so every test's new application opens its own database.
 */
package app.widget

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.fetch.DateUtils
import app.support.ScheduleApi
import app.support.ServerConfig
import app.support.TemporaDatabase
import app.sync.TimeSource
import com.google.firebase.messaging.RemoteMessage
import com.gravitek.untime.R
import com.sytetor.untime.sync.ScheduleSyncWorker
import com.sytetor.untime.util.MyFirebaseMessagingService
import com.sytetor.untime.widget.CountdownWidgetProvider
import com.sytetor.untime.widget.NextLessonWidgetProvider
import com.sytetor.untime.widget.TodayWidgetProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * createWidget binds a provider class and layout, and getViewFor returns the view that
     * provider last rendered.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))

    @org.junit.Before fun forgetCachedDatabase() {
        // WidgetUpdater keeps its database for the process; each test has a new application.
        WidgetUpdater::class.java.getDeclaredField("repository").apply { isAccessible = true }.set(WidgetUpdater, null)
    }

    /**
     * The !! fails fast when a view id is missing from the layout, instead of comparing against
     * empty text.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    @Test fun syncRunFillsTheCacheAndUpdatesTheWidgets() {
        val server = StubServer.start(0)
        ServerConfig.base = server.url()
        try {
            // commit writes synchronously, so the worker started next already sees the group id.
            context.getSharedPreferences("UnTime", Context.MODE_PRIVATE).edit().putString("group_id", "g-101").commit()
            val id = widgets.createWidget(TodayWidgetProvider::class.java, R.layout.widget_today)
            // doWork is called directly inside runBlocking, bypassing WorkManager scheduling; it
            // talks to the stub server through ServerConfig.base.
            val result = runBlocking { TestListenableWorkerBuilder<ScheduleSyncWorker>(context).build().doWork() }
            assertEquals(ListenableWorker.Result.success(), result)
            // The cache is read over the same range ScheduleApi reports, so the check covers what
            // the sync stored.
            val (from, to) = ScheduleApi.getDateRange()
            val cached = TemporaDatabase(context).getLessons("g-101", from, to)
            assertTrue(cached.isNotEmpty())
            assertTrue(TimeSource.lastSync.value > 0)
            val view = widgets.getViewFor(id)
            val shown = text(view, R.id.today_row0_title)
            // The first row may be empty when no lesson is due, but any title it shows must come
            // from the cache.
            assertTrue(shown.isEmpty() || cached.any { it.title == shown })
        } finally {
            server.stop()
            ServerConfig.base = null
        }
    }

    @Test fun widgetsShowTheCurrentAndNextLessonFromTheCache() {
        // Lessons are placed around the current second of the day: Optics runs from now − 600 to
        // now + 600 and Algebra from now + 1200 to now + 2400, giving the widgets a current and a
        // following lesson.
        val now = DateUtils.secondOfDay(System.currentTimeMillis())
        val today = DateUtils.formatDate(DateUtils.now())
        context.getSharedPreferences("UnTime", Context.MODE_PRIVATE).edit().putString("group_id", "g1").commit()
        TemporaDatabase(context).replaceLessons("g1", JSONArray().put(JSONObject().put("date", today).put("lessons", JSONArray()
            .put(JSONObject().put("id", "a").put("title", "Optics").put("lessonNumber", 1).put("starts", now - 600).put("ends", now + 600))
            .put(JSONObject().put("id", "b").put("title", "Algebra").put("lessonNumber", 2).put("starts", now + 1200).put("ends", now + 2400)))))

        val next = widgets.getViewFor(widgets.createWidget(NextLessonWidgetProvider::class.java, R.layout.widget_next))
        // The captions are compared as literal English strings, so these checks rely on the
        // default locale.
        assertEquals(listOf("Now", "Optics"), listOf(text(next, R.id.widget_caption), text(next, R.id.widget_title)))
        assertTrue(text(next, R.id.widget_next_title).startsWith("Algebra"))

        val countdown = widgets.getViewFor(widgets.createWidget(CountdownWidgetProvider::class.java, R.layout.widget_countdown))
        assertEquals(listOf("Until the end", "Optics"), listOf(text(countdown, R.id.widget_caption), text(countdown, R.id.widget_title)))

        val todayView = widgets.getViewFor(widgets.createWidget(TodayWidgetProvider::class.java, R.layout.widget_today))
        assertEquals(listOf("Optics", "Algebra"), listOf(text(todayView, R.id.today_row0_title), text(todayView, R.id.today_row1_title)))
        // Only two lessons exist, so the third row is expected to be hidden.
        assertEquals(View.GONE, todayView.findViewById<View>(R.id.today_row2)!!.visibility)
        // The next alarm is expected when the running lesson ends. For example, with now = 36000
        // it is second 36600 of today, converted to epoch millis by startOfDayMillis.
        val tick = shadowOf(context.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(DateUtils.startOfDayMillis(now + 600, today), tick.triggerAtTime)
    }

    @Test fun pushOpensItsLinkOnlyForAllowedSchemes() {
        // Granted so the service can post the notification where the runtime notification
        // permission applies.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The top-level "url" has a javascript scheme, so the tap is expected to fall back to
        // MainActivity. The https link in a1_url is expected to become the single ACTION_VIEW
        // action.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Timetable changed")
            putString("body", "See the new week")
            putString("url", "javascript:alert(1)")
            putString("a1_title", "Open site")
            putString("a1_url", "https://example.org/news")
        }))
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("com.sytetor.untime.MainActivity", shadowOf(notification.contentIntent).savedIntent.component?.className)
        val action = shadowOf(notification.actions.single().actionIntent).savedIntent
        assertEquals(listOf(Intent.ACTION_VIEW, "https://example.org/news"), listOf(action.action, action.dataString))
    }
}
