/*
 * Base screen fragment that logs lifecycle events and sets the status bar colour once its view
 * exists. It reports orientation for OrientationProvider and builds its DI component from the
 * hosting SessionActivity. Subclasses change the status bar by overriding getHeaderColor and
 * isTablet, both read in onViewCreated.
 */
package ui.base

import android.os.Bundle
import android.view.View
import app.di5.FragmentComponent
import app.di6.PlaceholderModule
import app.logging.AppLogger
import app.ui.util.setStatusBarColorRes
import moxy.CustomMvpAppCompatFragment
import navigation3.MenuHost
import ru.telralor.mes.R
import ru.telralor.mes.utils.UiUtils
import ru.telralor.mes.utils.isLightTheme
import ui.activity.SessionActivity
import ui.viewbinding.OrientationProvider
import ui.viewbinding.ScreenOrientation

abstract class LoggingFragment : CustomMvpAppCompatFragment(), OrientationProvider, MenuHost {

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

    override fun onResume() {
        super.onResume()
        AppLogger.debug("$logTag.onResume()", "APP_TAG")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.debug("$logTag.onStart()", "APP_TAG")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.debug("$logTag.onStop()", "APP_TAG")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so returning from the back stack recolours the status bar
        // again; it does nothing when activity is null.
        activity?.setStatusBarColorRes(getHeaderColor(), isTablet)
    }

    fun getComponent(): FragmentComponent = try {
        (activity as SessionActivity).appComponent.createFragmentComponent(
            PlaceholderModule()
        )
    } catch (exception: ClassCastException) {
        // Reached when the host is not a SessionActivity and the cast fails; callers must wait
        // until the fragment is attached.
        throw IllegalStateException("Fragment activity must implement DaggerComponentActivity")
    }

    /**
     * Tablets rotate with the sensor and phones are locked to portrait.
     */
    override fun getOrientation(): ScreenOrientation =
        if (UiUtils.isTablet()) {
            ScreenOrientation.SENSOR
        } else {
            ScreenOrientation.PORTRAIT
        }

    protected open fun getHeaderColor(): Int {
        return R.color.headerColor
    }

    /**
     * Returns context.isLightTheme, or false when there is no context; the value goes to
     * setStatusBarColorRes together with the header colour.
     */
    protected open val isTablet: Boolean
        get() = context?.isLightTheme()
            ?: false
}
