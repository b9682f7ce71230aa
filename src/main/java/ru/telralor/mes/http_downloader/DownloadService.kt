/*
 * Runs as a foreground service so that downloads can keep going while the app is in the
 * background. DownloadManager starts it when its queue gains its first request and stops it when
 * the queue empties. The service posts a single download notification and does no downloading
 * itself.
 */
package ru.telralor.mes.http_downloader

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.di4.AppComponentHolder
import app.book.content.BitmapUtils
import app.notifications3.NotificationChannelHelper
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.utils.ComponentDownloader
import javax.inject.Inject

class DownloadService : Service() {

    @Inject
    lateinit var helper: ComponentDownloader

    @Inject
    lateinit var appContext: Context

    override fun onCreate() {
        // Injection has to happen here, before onStartCommand runs, because buildNotification
        // reads appContext.
        AppComponentHolder.appComponent.injectDownloadService(this)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        // When the user swipes the task away, all downloads are stopped through the downloads
        // controller and the service then ends itself.
        App.getAppComponent().downloadsController.stopAll()
        stopSelf()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A fixed id means that repeated start commands replace the same notification instead of
        // adding new ones.
        startForeground(100001, buildNotification())
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException()
    }

    private fun buildNotification(): Notification {
        return NotificationChannelHelper.createNotificationBuilder(
            appContext,
            NotificationChannelHelper.NotificationCategory.DOWNLOAD
        )
            .setLargeIcon(BitmapUtils.loadResourceBitmap(R.drawable.ic_notification))
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .build()
    }

}
