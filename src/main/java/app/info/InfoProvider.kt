/*
 * The device, build and user values that SyncManager copies into SettingsStore. Version values
 * come from the installed package, device values from android.os.Build, and user values from the
 * login settings saved at sign-in (empty strings when nothing is stored).
 */
package app.info

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import app.config.LoginSettings
import app.device.VersionInfo

class InfoProvider(
    private val context: Context,
    private val preferences: SharedPreferences
) {

    /** The same preferences that the login settings are saved in at sign-in. */
    private val loginSettings = LoginSettings(preferences)

    /** "debug" for a debuggable package, "release" otherwise. */
    fun buildType(): String =
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"

    fun appVersion(): String = currentVersion().name

    fun deviceManufacturer(): String = Build.MANUFACTURER

    fun deviceModel(): String = Build.MODEL

    fun apiLevel(): Int = Build.VERSION.SDK_INT

    fun userId(): String = loginSettings.getUserId(NONE).takeIf { it != NONE }?.toString() ?: ""

    fun userProfileId(): String = loginSettings.getProfileId(NONE).takeIf { it != NONE }?.toString() ?: ""

    fun userProfileType(): String = preferences.getString(LoginSettings.KEY_USER_TYPE, null) ?: ""

    /**
     * The stored version is the one SettingsStore loaded: nothing stored yet (build code -1, as
     * SettingsStore reads a missing one) means this is the first launch.
     */
    fun isFirstLaunch(storedVersion: VersionInfo): Boolean = storedVersion.code == -1

    /** Whether the installed package differs from the stored version. */
    fun isNewVersion(storedVersion: VersionInfo): Boolean = storedVersion != currentVersion()

    /** The installed package's version name and code. */
    fun currentVersion(): VersionInfo {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        return VersionInfo(info.versionName ?: "", info.versionCode)
    }

    private companion object {
        const val NONE = -1
    }
}
