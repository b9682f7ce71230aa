/*
 * Defines what the notification code needs from the app: localized strings, a progress value,
 * content and action intents, a large icon, and formatted text for each field of a download.
 */
package ru.telralor.mes.http_downloader

import android.app.PendingIntent
import android.graphics.Bitmap

interface NotificationProvider {
    fun getLocalizedString(resourceId: String): String?
    fun getProgress(info: DownloadInfo): Int
    fun createContentIntent(dlInfo: DownloadInfo, type: DownloadChangeListener.EventType): PendingIntent?
    fun createActionIntent(dlInfo: String): PendingIntent?
    fun getLargeIcon(dlInfo: DownloadInfo): Bitmap?
    fun formatText(info: DownloadInfo, field: Field): String?

    /**
     * Selects which piece of a download's text formatText produces.
     */
    enum class Field {
        TITLE,
        TEXT,
        SUB_TEXT,
        SIZE,
        REMAINING,
        SPEED
    }
}
