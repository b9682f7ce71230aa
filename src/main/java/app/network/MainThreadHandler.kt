/*
 * Gives Java callers a static accessor for the main-thread Handler: one Handler on the main looper,
 * created on first use and shared by every caller.
 */
package app.network

import android.os.Handler
import android.os.Looper

object MainThreadHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun mainThreadHandler(): Handler = handler
}
