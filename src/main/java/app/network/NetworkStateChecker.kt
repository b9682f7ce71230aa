/*
 * Reports whether the device has a connected active network, using the ConnectivityManager passed
 * in.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkStateChecker(
    private val context: Context,
    private val connectivityManager: ConnectivityManager
) {

    fun isOnline(): Boolean {
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // With no active network the value is null, and comparing it with true turns that into
        // false.
        return activeNetwork?.isConnected == true
    }

}
