package app.alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.sytetor.untime.notifications.TemporaNotificationReceiver

/**
 * Sets the lesson-reminder alarms of one scheduling run. Each alarm gets the next request code
 * from 1000 on; the codes used are kept in [codes] so the caller can store them in [prefs]
 * ("alarm_codes") and cancel exactly these alarms on the next run.
 */
class AlarmScheduler(val context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("tempora_alarms", Context.MODE_PRIVATE)
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val codes = ArrayList<Int>()

    /** Trigger times at or before now are skipped. The intent carries only extras, so the cancel lookup matches it. */
    fun schedule(triggerAt: Long, title: String, body: String, now: Long) {
        if (triggerAt <= now) return
        val code = 1000 + codes.size
        val intent = Intent(context, TemporaNotificationReceiver::class.java)
            .putExtra(TemporaNotificationReceiver.EXTRA_TITLE, title)
            .putExtra(TemporaNotificationReceiver.EXTRA_BODY, body)
            .putExtra(TemporaNotificationReceiver.EXTRA_ID, code)
        val pending = PendingIntent.getBroadcast(context, code, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Exact timing needs the exact-alarm permission from API 31 on; without it the alarm may be batched.
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        }
        codes.add(code)
    }
}
