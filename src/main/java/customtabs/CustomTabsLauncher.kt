/*
 * Opens a URL in a Chrome custom tab, or in any app that views web links when no browser
 * supports custom tabs.
 */
package customtabs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.logging.AppLogger

class CustomTabsLauncher private constructor() {

    fun launch(context: Context, customTabsIntent: CustomTabsIntent, url: String) {
        val uri = Uri.parse(url)
        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: ActivityNotFoundException) {
            AppLogger.warn("No custom tabs browser, opening the link in a viewer app", e, "APP_TAG")
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (notFound: ActivityNotFoundException) {
                AppLogger.error("No app can open $url", notFound, "APP_TAG")
            }
        }
    }

    companion object {
        @JvmField
        val instance = CustomTabsLauncher()
    }
}
