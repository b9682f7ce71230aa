/*
 * Stores download settings in the default shared preferences: the download folder path, the
 * version the data was migrated to, and a Wi-Fi loss timestamp for each profile. Changing the
 * folder also sets off a chain of side effects: the storage manager is invalidated, every cached
 * textbook is saved again, a location-change notification is posted and a message is shown. All
 * writes use apply(), so reads see the new value at once while the disk write finishes in the
 * background.
 */
package app.prefs

import android.content.Context
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.textbook.TextbookCache
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.utils.UiUtils

class DownloadPrefs(context: Context, private val bookProvider: TextbookCache) :
    BasePrefs(context) {

    fun getDownloadFolderPath(): String? {
        return getPrefs().getString(KEY_DOWNLOAD_FOLDER_PATH, null)
    }

    /**
     * The path is put into the editor before the storage manager is invalidated and the textbooks
     * are re-saved, so any later read of the folder already returns absolutePath.
     */
    fun setDownloadFolderPath(absolutePath: String) {
        val editor = getPrefs().edit()
        editor.putString(KEY_DOWNLOAD_FOLDER_PATH, absolutePath)
        editor.apply()

        App.getAppComponent().storageManager.invalidate()
        bookProvider.saveTextbooks(bookProvider.getAllTextbooks())
        NotificationCenter.postNotification(NotificationEvent.DATF_LOCATION_CHANGED, absolutePath)
        UiUtils.showError(App.getAppResources().getString(R.string.new_datf_location_chosen_successfully, absolutePath))
    }

    fun getMigratedVersion(): Int {
        // Returns 0 when no migration version has been stored yet.
        return getPrefs().getInt(KEY_MIGRATED_TO_VERSION, 0)
    }

    fun setMigratedVersion(version: Int) {
        val editor = getPrefs().edit()
        editor.putInt(KEY_MIGRATED_TO_VERSION, version)
        editor.apply()
    }

    fun setWifiLossTimestamp(profile: Int, timestamp: Long) {
        val editor = getPrefs().edit()
        editor.putLong(wifiLossKey(profile), timestamp)
        editor.apply()
    }

    fun getWifiLossTimestamp(profile: Int): Long {
        return getPrefs().getLong(wifiLossKey(profile), 0)
    }

    /**
     * Each profile gets its own key. For example, profile 3 uses wifi_loss_timestamp_profile_3,
     * and a profile that was never written reads as 0.
     */
    private fun wifiLossKey(profile: Int): String {
        return KEY_WIFI_LOSS_TIMESTAMP_PROFILE + "_" + profile
    }

    companion object {
        private val KEY_DOWNLOAD_FOLDER_PATH = "DOWNLOAD_FOLDER_PATH"
        private val KEY_MIGRATED_TO_VERSION = "migrated_to_version"
        private val KEY_WIFI_LOSS_TIMESTAMP_PROFILE = "wifi_loss_timestamp_profile"
    }
}
