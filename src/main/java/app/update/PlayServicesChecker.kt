/*
 * Returns true only when GoogleApiAvailability reports ConnectionResult.SUCCESS. Any other result gives
 * false, and any exception is logged at debug level and also gives false.
 */
package app.update

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.logging.AppLogger

fun Activity.isPlayServicesAvailable(): Boolean {
    try {
        val isSuccess = GoogleApiAvailability
            .getInstance()
            .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        AppLogger.debug("checkPlayServicesAvailable", Throwable(), "APP_TAG")
        return isSuccess
    } catch (t: Exception) {
        AppLogger.debug("checkPlayServicesAvailable", t, "APP_TAG")
    }
    return false
}
