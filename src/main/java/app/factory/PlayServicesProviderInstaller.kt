/*
 * Implements ProviderInstaller around the Play Services ProviderInstaller.installIfNeeded(activity), catching the two Google Play Services
 * exceptions that call can throw; any other exception still reaches the caller.
 */
package app.factory

import android.app.Activity
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import app.logging.AppLogger

class PlayServicesProviderInstaller : ProviderInstaller {
    override fun installProvider(activity: Activity) {
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(activity)
        } catch (e: GooglePlayServicesRepairableException) {
            // A repairable failure passes its connectionStatusCode, the activity and 0 to
            // showErrorDialogFragment, and nothing here retries installIfNeeded afterwards.
            GooglePlayServicesUtil.showErrorDialogFragment(
                e.connectionStatusCode,
                activity,
                0
            )
        } catch (e: GooglePlayServicesNotAvailableException) {
            // An unavailable failure is only logged, and installProvider then returns normally.
            AppLogger.error("Google Play Services not available.", e, "APP_TAG")
        }
    }
}
