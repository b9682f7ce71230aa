/*
 * Abstracts a single installProvider step that needs an Activity, so implementations can be
 * swapped.
 */
package app.factory

import android.app.Activity

interface ProviderInstaller {
    fun installProvider(activity: Activity)
}
