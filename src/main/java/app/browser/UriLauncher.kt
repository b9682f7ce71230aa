/*
 * Implements the launcher by passing the intent to a lazily created service and turning its
 * outcome into callback calls: a success event yields its Uri, and a failure yields its exception.
 */
package app.browser

import android.app.Activity
import android.content.Intent

class UriLauncher : UriLauncherContract {

    /**
     * Created on first use, then reused for every launch.
     */
    private val service: j8.a_2 by lazy { j8.a_2.b() }

    override fun launch(activity: Activity, intent: Intent, callback: UriLauncherContract.UriLauncherCallback) {
        getService()
            .a(intent)
            .g { onSuccess(callback, it) }
            .e { onError(callback, it) }
    }

    private fun getService(): j8.a_2 = service

    private fun onSuccess(callback: UriLauncherContract.UriLauncherCallback, event: j8.b_2) {
        callback.onSuccess(event.a())
    }

    private fun onError(callback: UriLauncherContract.UriLauncherCallback, error: Exception) {
        callback.onError(error)
    }
}
