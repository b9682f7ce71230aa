/*
 * Turns each incoming Firebase message into one system notification. onMessageReceived reads the
 * title and body from the notification payload, falling back to empty strings, and an optional
 * link from the data map, then logs them and passes them to showNotification. That method opens
 * PushLinkActivity with the link, or LoginActivity when no link came, and posts under a fixed tag
 * and id. Token refreshes are only logged.
 */
package ru.telralor.mes.mobile_services.push_notification.service

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ui.helpers.createActivityPendingIntent
import app.logging.AppLogger
import app.notifications3.NotificationChannelHelper
import ru.telralor.mes.R
import ru.telralor.mes.ui.fcm.PushLinkActivity
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import app.book.content.BitmapUtils

class PushService : FirebaseMessagingService() {

    private fun showNotification(title: String, message: String, link: String?) {
        val intent = (link?.let {
                PushLinkActivity.createIntent(context = this, link = it)
            } ?: LoginActivity.loginIntent(context = this)).createActivityPendingIntent(
            this,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationChannelHelper.createNotificationBuilder(
            context = this,
            category = NotificationChannelHelper.NotificationCategory.CLOUD_MESSAGE
        )
            .setSmallIcon(R.drawable.ic_stat_push_message)
            .setLargeIcon(BitmapUtils.loadResourceBitmap(R.drawable.ic_notification))
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()

        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // The tag and id never change, so each new push replaces the one already shown instead of
        // stacking beside it.
        notificationManagerCompat.notify(
            "PUSH_MESSAGES",
            100002,
            notification
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val notification = remoteMessage.notification
        val title = notification?.title ?: ""
        val message = notification?.body ?: ""
        val link = data["link"]
        AppLogger.debug("Firebase message received: title=$title message=$message link=$link", "PUSH_MESSAGES")

        showNotification(title, message, link)
    }

    override fun onNewToken(token: String) {
        AppLogger.debug("Firebase token change", "PUSH_MESSAGES")
    }

}
