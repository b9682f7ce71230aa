/*
 * Base bottom sheet that logs create, start, stop and destroy under APP_TAG, each after the
 * superclass call. It also builds a FragmentComponent from the hosting SessionActivity's
 * appComponent.
 */
package ui.base

import android.os.Bundle
import app.di5.FragmentComponent
import app.di6.PlaceholderModule
import app.logging.AppLogger
import moxy.MvpBottomSheetDialogFragment
import ui.activity.SessionActivity

abstract class LoggingBottomSheetFragment : MvpBottomSheetDialogFragment() {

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

    /**
     * Call only while attached to a SessionActivity; any other host type fails the cast, which is
     * rethrown as IllegalStateException.
     */
    fun getComponent(): FragmentComponent = try {
        (activity as SessionActivity).appComponent.createFragmentComponent(
            PlaceholderModule()
        )
    } catch (exception: ClassCastException) {
        throw IllegalStateException("Fragment activity must implement DaggerComponentActivity")
    }
}
