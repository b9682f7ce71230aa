/*
 * Base dialog fragment that writes a debug line under APP_TAG for create, start, stop and destroy,
 * each after the superclass call, prefixed by the concrete subclass name.
 */
package ui.base

import android.os.Bundle
import app.logging.AppLogger
import moxy.MvpAppCompatDialogFragment

abstract class LoggingDialogFragment : MvpAppCompatDialogFragment() {

    @JvmField
    val logTag: String = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("$logTag.onCreate()", "APP_TAG")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.debug("$logTag.onDestroy()", "APP_TAG")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.debug("$logTag.onStart()", "APP_TAG")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.debug("$logTag.onStop()", "APP_TAG")
    }
}
