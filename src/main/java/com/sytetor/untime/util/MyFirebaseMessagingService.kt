/*
 * Shows each incoming push message as a notification; tapping it, or any of up to three action
 * buttons, opens either a link with an allowed scheme or the main activity. Title and body come
 * from the data payload first, then from the notification payload. Nothing is posted without the
 * notification permission on Android 13 and later, and the channel is created only when missing.
 */
package com.sytetor.untime.util

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import channels.NotificationChannelHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gravitek.untime.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        val ALLOWED_SCHEMES = setOf("http", "https", "tg", "mailto")
        
        /**
         * Returns the URI if its scheme is http, https, tg or mailto, otherwise null.
         */
        fun parseAllowedUri(urlString: String?): Uri? {
            val trimmed = urlString?.trim().orEmpty()
            if (trimmed.isEmpty()) return null
            
            val uri = trimmed.toUri()
            val scheme = uri.scheme?.lowercase()
            
            if (scheme !in ALLOWED_SCHEMES) return null
            
            return uri
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        var title = message.data["title"]
            ?: message.notification?.title
            ?: "UnTime"
        var text = message.data["body"]
            ?: message.notification?.body
            ?: ""

        // The title falls back to "UnTime" only when it is absent, so this return fires only for
        // an explicitly blank title paired with a blank or missing body.
        if (title.isBlank() && text.isBlank()) return

        val canPost = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else true

        if (!canPost) return

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationChannelHelper.getChannel(nm) == null) {
                nm.createNotificationChannel(NotificationChannelHelper.create(getString(R.string.notification_channel_name)))
            }
        }

        // The id is time-based and non-negative because of the modulo, so each message usually
        // gets its own notification instead of replacing the previous one.
        val notifyId = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()

        val builder = NotificationCompat.Builder(this, "untime_default")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(
                createPendingIntent(notifyId, message.data["url"], requestCodeOffset = 0)
            )

        // Add up to 3 action buttons
        for (i in 1..3) {
            val actionTitle = message.data["a${i}_title"]?.trim().orEmpty()
            val actionUrl = message.data["a${i}_url"]
            // "app" is accepted because createPendingIntent opens the main activity for any URL
            // that parseAllowedUri rejects; any other rejected URL drops the button.
            if (actionTitle.isNotEmpty() && (actionUrl == "app" || parseAllowedUri(actionUrl) != null)) {
                builder.addAction(
                    NotificationCompat.Action(
                        0,
                        actionTitle,
                        createPendingIntent(notifyId, actionUrl, requestCodeOffset = i)
                    )
                )
            }
        }

        nm.notify(notifyId, builder.build())
    }

    /**
     * Creates a PendingIntent with a distinct request code per action
     */
    fun createPendingIntent(notifyId: Int, urlString: String?, requestCodeOffset: Int): PendingIntent {
        val uri = parseAllowedUri(urlString)
        val intent: Intent = if (uri != null) {
            Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            Intent(this, com.sytetor.untime.MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        
        // Offset 0 for the tap and offsets 1 to 3 for the buttons keep the four PendingIntents of
        // one notification distinct, so FLAG_UPDATE_CURRENT never makes one overwrite another.
        val requestCode = notifyId * 10 + requestCodeOffset
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
