/*
 * Logs each main lifecycle callback of any activity built on it, tagged "APP_TAG". Every message
 * is written after the super call returns.
 */
package ui.activity

import android.os.Bundle
import app.logging.AppLogger
import moxy.MvpAppCompatActivity

abstract class TaggedActivity : MvpAppCompatActivity() {

    /**
     * Taken from the runtime class, so messages name the concrete subclass, not TaggedActivity.
     */
    private val tag = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("$tag.onCreate()", "APP_TAG")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.debug("$tag.onDestroy()", "APP_TAG")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.debug("$tag.onPause()", "APP_TAG")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug("$tag.onResume()", "APP_TAG")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.debug("$tag.onStart()", "APP_TAG")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.debug("$tag.onStop()", "APP_TAG")
    }
}
