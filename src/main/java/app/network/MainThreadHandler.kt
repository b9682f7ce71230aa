/*
 * Gives Java callers a static accessor for the main-thread Handler.
 */
package app.network

import android.os.Handler

object MainThreadHandler {
    @JvmStatic
    fun mainThreadHandler(): Handler = CollectionUtils.getMainThreadHandler()
}
