/*
 * Holds the injected ProviderInstaller and forwards the calling Activity to its installProvider.
 */
package di.provider

import android.app.Activity
import app.factory.ProviderInstaller

class SecurityProviderHelper(
    private val securityProviderInstaller: ProviderInstaller
) {

    fun install(callingActivity: Activity) {
        securityProviderInstaller.installProvider(callingActivity)
    }
}
