/*
 * Builds per-device identifiers for Jabber from the app context: a non-negative hash of
 * ANDROID_ID, a resource id that joins that hash with the SDK level and app version code, and a
 * nickname that carries the resource id. Each value is computed lazily, once per instance.
 */
package ru.telralor.mes.api2.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.logging.AppLogger
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.UserProfile

class JabberUtils(private val appContext: Context) {
    val deviceIdHash by lazy {
        val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        val hash = androidId.hashCode()
        (if (hash < 0) hash * -1 else hash).toLong()
    }

    private val deviceIdHashString by lazy {
        deviceIdHash.toString()
    }
    val resourceId by lazy {
        var appVersion = 0
        try {
            val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            appVersion = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // For example, hash 42 on SDK 30 with versionCode 7 gives "42_A30_b7"; if the package
        // lookup fails, the version stays 0.
        String.format("%s_A%d_b%d", deviceIdHashString, Build.VERSION.SDK_INT, appVersion)
    }

    fun createJabberNick(userProfile: UserProfile): String {
        // Profiles that can't conduct lessons get an empty nick. Pupils omit the middle name, and
        // the resource id is appended to the last name.
        return if (userProfile.supportsGalriVia()) {
            Contact.getFormattedName(
                userProfile.contact.firstName,
                if (userProfile.isPupil) null else userProfile.contact.middleName,
                userProfile.contact.lastName + " " + resourceId)
        } else ""
    }

    /**
     * withTrace attaches a fresh Throwable, so the log shows the caller's stack.
     */
    fun l(msg: String, withTrace: Boolean) {
        if (withTrace) {
            AppLogger.debug(msg, Throwable(), "JABBER")
        } else {
            AppLogger.debug(msg, "JABBER")
        }
    }
}
