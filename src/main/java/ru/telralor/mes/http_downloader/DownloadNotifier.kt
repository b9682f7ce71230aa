/*
 * Turns download state changes and app-update progress into system notifications.
 * onDownloadStateChanged routes each download by status. Active downloads all replace one ongoing
 * notification. Finished or failed downloads get their own tagged notification in a group, and
 * then updateGroupSummary rebuilds an inbox summary from the group's active notifications.
 * NotificationProvider supplies every text, icon and intent, and when it yields no content intent
 * nothing is posted. Update notifications share one fixed id, so each call replaces the previous
 * one.
 */
package ru.telralor.mes.http_downloader

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.notifications3.NotificationChannelHelper
import ru.telralor.mes.R
import app.injection.storage.DownloadNotificationPreferences

/**
 * settings is read only to decide whether successful downloads are announced; failed ones are
 * posted regardless of it.
 */
class DownloadNotifier(
        private val context: Context,
        private val notificationHelper: NotificationProvider,
        private val settings: DownloadNotificationPreferences
) {

    /**
     * Lazy, so the system service is looked up on the first notification rather than at
     * construction.
     */
    private val notificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Returns null when the provider gives no content intent, and every caller then posts nothing;
     * inProgress chooses the progress layout over the finished one.
     */
    private fun buildNotification(
            download: DownloadInfo,
            changeInfo: DownloadChangeListener.EventType,
            inProgress: Boolean
    ): NotificationCompat.Builder? {
        val mBuilder = NotificationChannelHelper.createNotificationBuilder(
                context,
                NotificationChannelHelper.NotificationCategory.DOWNLOAD
        )
        // A timestamp of 0 counts as unset and falls back to the current time.
        val when_ = if (download.details.timestamp != 0L) download.details.timestamp else System.currentTimeMillis()
        // Returning here skips all text formatting for this download.
        val contentIntent = notificationHelper.createContentIntent(download, changeInfo)
                ?: return null
        // Kept in a local because the remaining-time branch below prefixes it with the size.
        val text = notificationHelper.formatText(download, NotificationProvider.Field.TEXT)
        mBuilder.setWhen(when_)
                .setContentIntent(contentIntent)
                .setLargeIcon(notificationHelper.getLargeIcon(download))
                .setContentTitle(notificationHelper.formatText(download, NotificationProvider.Field.TITLE))
                .setContentText(text)
        val subText = notificationHelper.formatText(
                download,
                NotificationProvider.Field.SUB_TEXT
        )
        // Sub text is set only when the provider returns one.
        subText?.let { mBuilder.setSubText(it) }
        if (inProgress) {
            mBuilder.setOngoing(true)
                    .setSmallIcon(notificationHelper.getProgress(download))
                    .setShowWhen(false)

            // The bar is determinate only when the total size is known; otherwise the else branch
            // shows an indeterminate bar.
            if (DownloadInfo.isSizeKnown(download)) {
                if (download.isSpeedKnown()) {
                    // Title becomes "title (speed)", e.g. "Report" and "2 MB/s" give "Report (2
                    // MB/s)".
                    mBuilder.setContentTitle(
                            notificationHelper.formatText(
                                    download,
                                    NotificationProvider.Field.TITLE
                            ) + " (${notificationHelper.formatText(
                                    download,
                                    NotificationProvider.Field.SPEED
                            )})"
                    )
                }
                // Computed in float before truncating: 512 of 2048 bytes gives 0.25 * 100 = 25 out
                // of a max of 100.
                mBuilder.setProgress(
                        100, (download.downloadedBytes.toFloat() / download.task.totalBytes.get() * 100).toInt(), false
                )
                // Content text becomes "size, text", e.g. "5 MB, " followed by the text formatted
                // above.
                if (download.isRemainingKnown()) {
                    mBuilder.setContentInfo(
                            notificationHelper.formatText(
                                    download,
                                    NotificationProvider.Field.REMAINING
                            )
                    )
                            .setContentText(
                                    notificationHelper.formatText(
                                            download, NotificationProvider.Field.SIZE
                                    ) + ", " +
                                            text
                            )
                }
            } else {
                mBuilder.setProgress(100, 0, true)
            }
        } else {
            // For finished downloads no progress is set, and the small icon still comes from
            // getProgress.
            mBuilder.setAutoCancel(true).setSmallIcon(notificationHelper.getProgress(download))
        }
        return mBuilder
    }

    /**
     * Posts a finished-download notification into group, then refreshes that group's summary so it
     * includes the new entry.
     */
    private fun postCompleteNotification(
            download: DownloadInfo,
            group: String,
            builder: NotificationCompat.Builder
    ) {
        val notification = builder.setGroup(group).build()

        // Keyed by COMPLETE_TAG plus the task id, so each task has its own slot;
        // onDownloadStateChanged cancels this same pair when the task becomes active again.
        notificationManager.notify(COMPLETE_TAG, download.task.id(), notification)

        // Обновить сводное уведомление группы
        updateGroupSummary(download, group)
    }

    /**
     * Below Android N (API 24) no summary is built.
     */
    private fun updateGroupSummary(download: DownloadInfo, group: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        // Reads back the app's currently shown notifications, so the one just posted is already
        // counted.
        val notifications =
                notificationManager.activeNotifications.filter { it.notification.group == group }
        val messages = ArrayList<CharSequence>()
        for (notification in notifications) {
            // Only entries that carry text contribute a line.
            val message = notification.notification?.extras?.getCharSequence(Notification.EXTRA_TEXT)
            if (message != null) {
                messages.add(message)
            }
        }
        // A single entry needs no summary; an already posted summary is not removed here.
        if (messages.size < 2) {
            return
        }
        val style = NotificationCompat.InboxStyle()
        for (message in messages) {
            style.addLine(message)
        }
        val localizedGroup = notificationHelper.getLocalizedString(group)
        style.setBigContentTitle(localizedGroup)
        val summary = NotificationChannelHelper.createNotificationBuilder(
                context,
                NotificationChannelHelper.NotificationCategory.DOWNLOAD
        )
                .setSmallIcon(notificationHelper.getProgress(download))
                .setStyle(style)
                .setContentTitle(localizedGroup)
                .setGroup(group)
                .setGroupSummary(true)

        // Дополнительное намерение при нажатии на уведомление
        notificationHelper.createActionIntent(group)?.let { summary.setContentIntent(it) }

        // Posted untagged with an id derived from the group name, so each group has exactly one
        // summary that is replaced on every update.
        notificationManager.notify(group.hashCode(), summary.build())
    }

    /**
     * Precondition: status must not be PAUSED or CANCELED, which throw IllegalStateException.
     */
    fun onDownloadStateChanged(download: DownloadInfo, event: DownloadChangeListener.EventType) {
        when (download.status) {
            DownloadStatus.CONNECTING, DownloadStatus.DOWNLOADING -> {
                // Clears an earlier completion or error notice for this task so a restarted
                // download does not show both.
                notificationManager.cancel(COMPLETE_TAG, download.task.id())
                // Every active download shares STATUS_NOTIFICATION_ID, so only the most recently
                // reported one is visible.
                buildNotification(download, event, true)?.let {
                    notificationManager.notify(
                            STATUS_NOTIFICATION_ID,
                            it.build()
                    )
                }
            }
            DownloadStatus.PAUSED, DownloadStatus.CANCELED -> throw IllegalStateException()
            DownloadStatus.SUCCESSFULL -> {
                notificationManager.cancel(STATUS_NOTIFICATION_ID)
                // Successes honour the user setting; errors below do not consult it.
                if (settings.isSuccessNotificationEnabled) {
                    buildNotification(download, event, false)?.let {
                        postCompleteNotification(download, LOADED_GROUP, it)
                    }
                }
            }
            else -> {
                notificationManager.cancel(STATUS_NOTIFICATION_ID)
                // Every status not handled above is treated as a failure and goes to ERROR_GROUP.
                buildNotification(download, event, false)?.let {
                    postCompleteNotification(download, ERROR_GROUP, it)
                }
            }
        }
    }

    /**
     * Replaces the update notification with an error message under the same fixed id.
     */
    fun showUpdateError() {
        cancelNotification(UPDATE_NOTIFICATION_ID)
        val mBuilder = NotificationChannelHelper.createNotificationBuilder(
                context,
                NotificationChannelHelper.NotificationCategory.APP_UPDATE
        )
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_update_error_update_text))
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
        notificationManager.notify(UPDATE_NOTIFICATION_ID, mBuilder.build())
    }

    fun showUpdateComplete() {
        cancelNotification(UPDATE_NOTIFICATION_ID)
        val mBuilder = NotificationChannelHelper.createNotificationBuilder(
                context,
                NotificationChannelHelper.NotificationCategory.APP_UPDATE
        )
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_update_loading_complete_text))
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
        notificationManager.notify(UPDATE_NOTIFICATION_ID, mBuilder.build())
    }

    /**
     * percent is out of 100; repeated calls update the same notification in place without
     * cancelling first.
     */
    fun showUpdateProgress(percent: Int) {
        val mBuilder = NotificationChannelHelper.createNotificationBuilder(
                context,
                NotificationChannelHelper.NotificationCategory.APP_UPDATE
        )
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_update_loading_text))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(100, percent, false)
        notificationManager.notify(UPDATE_NOTIFICATION_ID, mBuilder.build())
    }

    /**
     * Отмена уведомления с [id] с тэгом об успешном выполнении.
     */
    fun cancelNotification(id: Int) {
        notificationManager.cancel(COMPLETE_TAG, id)
    }

    /**
     * Отмена уведомления, связанного с [request].
     */
    fun cancelFor(request: DownloadRequest?) {
        // A null request is ignored.
        request?.let { cancelNotification(it.id()) }
    }

    companion object {
        private const val COMPLETE_TAG = "complete"
        private const val ERROR_GROUP = "error_group"
        private const val LOADED_GROUP = "loaded_group"
        /**
         * One untagged slot shared by all in-progress downloads, distinct from the tagged per-task
         * completion notifications.
         */
        private const val STATUS_NOTIFICATION_ID = 100001
        /**
         * Single id shared by the progress, completion and error notifications of the app update.
         */
        private const val UPDATE_NOTIFICATION_ID = -1771195963
    }
}
