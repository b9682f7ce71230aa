/*
 * Declares how an intent is launched for a URI result, reported through a success or error
 * callback.
 */
package app.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri

interface UriLauncherContract {

    fun launch(activity: Activity, intent: Intent, callback: UriLauncherCallback)

    interface UriLauncherCallback {

        fun onSuccess(uri: Uri?)

        fun onError(throwable: Throwable)
    }
}
