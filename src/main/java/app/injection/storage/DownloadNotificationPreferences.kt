/*
 * Reads one boolean from BasePrefs, created with the name download_notifications. An unset key
 * yields true, so success notifications start enabled.
 */
package app.injection.storage

import android.content.Context
import app.prefs.BasePrefs

class DownloadNotificationPreferences(context: Context) : BasePrefs(context, "download_notifications") {
    val isSuccessNotificationEnabled: Boolean
        get() = prefs.getBoolean(KEY_SUCCESS_NOTIFICATION_ENABLED, true)

    companion object {
        private const val KEY_SUCCESS_NOTIFICATION_ENABLED =
            "success_notification_enabled"
    }
}
