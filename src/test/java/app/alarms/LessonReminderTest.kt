package app.alarms

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.fetch.DateUtils
import app.helpers.AppHelpers
import app.support.TemporaDatabase
import com.sytetor.untime.MainActivity
import com.sytetor.untime.notifications.TemporaNotificationReceiver
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonReminderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val tomorrow = DateUtils.formatDate(DateUtils.addDays(DateUtils.now(), 1))

    private fun settings(start: Boolean) = app.getSharedPreferences("UnTime", 0).edit()
        .putString("group_id", "g1").putBoolean("notify_start", start).putInt("start_lead", 10).commit()

    @Test fun startReminderIsSetBeforeTheLessonPostsItsNotificationAndIsCancelledWhenTurnedOff() {
        TemporaDatabase(app).replaceLessons("g1", JSONArray().put(JSONObject().put("date", tomorrow).put("lessons",
            JSONArray().put(JSONObject("""{"id":"a","title":"Optics","lessonNumber":1,"starts":3600,"ends":8400}""")))))
        settings(start = true)
        AppHelpers.scheduleClassNotifications(app)

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(DateUtils.startOfDayMillis(3600, tomorrow) - 10 * 60_000L, alarm.triggerAtMs)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        TemporaNotificationReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Optics \u00b7 ${DateUtils.formatTimeOfDay(3600)}", posted.extras.getCharSequence("android.text").toString())
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)

        settings(start = false)
        AppHelpers.scheduleClassNotifications(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
