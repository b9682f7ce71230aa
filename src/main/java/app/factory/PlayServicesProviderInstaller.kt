/*
 * Implements ProviderInstaller around a_2.a(activity), catching the two Google Play Services
 * exceptions that call can throw; any other exception still reaches the caller.
 */
package app.factory

import android.app.Activity
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.c_2
import i6.a_2
import app.logging.AppLogger

class PlayServicesProviderInstaller : ProviderInstaller {
    override fun installProvider(activity: Activity) {
        try {
            a_2.a(activity)
        } catch (e: GooglePlayServicesRepairableException) {
            // A repairable failure passes its connectionStatusCode, the activity and 0 to c_2.m,
            // and nothing here retries a_2.a afterwards.
            c_2.m(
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
