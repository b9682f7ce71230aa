/*
 * Implements the launcher by passing the intent to a lazily created service and turning its
 * outcome into callback calls: a success event yields its Uri, and a failure yields its exception.
 */
package app.browser

import android.app.Activity
import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class UriLauncher : UriLauncherContract {

    /**
     * Created on first use, then reused for every launch.
     */
    private val linksService: FirebaseDynamicLinks by lazy { FirebaseDynamicLinks.getInstance() }

    override fun launch(activity: Activity, intent: Intent, callback: UriLauncherContract.UriLauncherCallback) {
        getService()
            .getDynamicLink(intent)
            .addOnSuccessListener { onSuccess(callback, it) }
            .addOnFailureListener { onError(callback, it) }
    }

    private fun getService(): FirebaseDynamicLinks = linksService

    private fun onSuccess(callback: UriLauncherContract.UriLauncherCallback, event: PendingDynamicLinkData) {
        callback.onSuccess(event.link)
    }

    private fun onError(callback: UriLauncherContract.UriLauncherCallback, error: Exception) {
        callback.onError(error)
    }
}
