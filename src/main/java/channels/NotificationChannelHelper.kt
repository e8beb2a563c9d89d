package channels

import android.app.NotificationChannel
import android.app.NotificationManager

/** The app's one notification channel, "untime_default" (push messages and lesson reminders). */
object NotificationChannelHelper {
    const val CHANNEL_ID = "untime_default"

    fun getChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(CHANNEL_ID)

    fun create(name: String) = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
}
