/*
 * Creates notification builders for each category and, on Android O and later, makes sure the
 * matching channel exists first. createNotificationBuilder gets the channel through getChannelId.
 * On first use, getChannelId creates the channel, naming it with the app label plus a category
 * suffix. Cloud messages get high priority and high channel importance; every other category gets
 * low.
 */
package app.notifications3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.network.StringIds

object NotificationChannelHelper {

    fun createNotificationBuilder(
        context: Context,
        category: NotificationCategory
    ): NotificationCompat.Builder {
        // Notification channels exist only from API 26, so older versions use the builder that
        // takes no channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getChannelId(context, category)
            NotificationCompat.Builder(context, channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        val cloudMessage = isCloudMessage(category)
        with(builder) {
            priority = if (cloudMessage)
                NotificationCompat.PRIORITY_HIGH
            else
                NotificationCompat.PRIORITY_LOW

            if (cloudMessage) {
                setDefaults(-1)
            }
        }
        return builder
    }

    private fun isCloudMessage(category: NotificationCategory) =
        category == NotificationCategory.CLOUD_MESSAGE

    /**
     * getNotificationChannel and createNotificationChannel are API 26 calls, so direct callers
     * must check the version as createNotificationBuilder does.
     */
    fun getChannelId(context: Context, category: NotificationCategory): String {
        //IDs
        val channelId = when (category) {
            NotificationCategory.DOWNLOAD -> "DOWNLOAD_NOTIFICATION_ID"
            NotificationCategory.CLOUD_MESSAGE -> context.getString(StringIds.hintId)
            NotificationCategory.LESSON -> "lesson_service"
            NotificationCategory.APP_UPDATE -> "app_update"
        }
        //NAMEs
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        val notification = notificationManager.getNotificationChannel(channelId)
        // A channel is created only when none exists under this id, so later changes to the name
        // or importance never reach an existing channel.
        if (notification == null) {
            val appName = context.getString(StringIds.labelId)
            // Cloud message channels take the bare app label. The APP_UPDATE suffix has no
            // parentheses.
            val channelName = "$appName${
                when (category) {
                    NotificationCategory.DOWNLOAD -> " (загрузка материалов)"
                    NotificationCategory.LESSON -> " (ведение урока)"
                    NotificationCategory.APP_UPDATE -> " загрузка обновления"
                    else -> ""
                }
            }"
            val importance = if (isCloudMessage(category))
                NotificationManager.IMPORTANCE_HIGH
            else
                NotificationManager.IMPORTANCE_LOW
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, channelName, importance)
            )
        }
        return channelId
    }

    enum class NotificationCategory {
        DOWNLOAD, CLOUD_MESSAGE, LESSON, APP_UPDATE
    }
}
