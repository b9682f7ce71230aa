/*
 * Chooses the activity's screen orientation in two ways: once at creation from the screen defaults
 * and the visible fragments, and again on each fragment callback from that fragment's declared
 * ScreenOrientation. Tablets use the default orientation. Every request goes through
 * setRequestedOrientation, which drops all requests for FragmentContainerActivity on Android 8.0.
 */
package ui.activity

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.telralor.mes.common.android.activity.FragmentContainerActivity
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.OrientationProvider
import ui.viewbinding.ScreenOrientation

abstract class OrientationActivity : TaggedActivity() {

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // On each onFragmentResumed callback, a tablet takes getDefaultOrientation(), while other devices take the
        // fragment's declared orientation. NONE means the fragment states no preference, so the
        // current orientation stays.
        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fm, fragment)
            val orientation = when {
                UiUtils.isTablet() -> getDefaultOrientation()
                else -> getFragmentOrientation(fragment)
            }
            if (orientation != NONE)
                requestedOrientation = orientation
        }
    }

    private fun applyRequestedOrientation() {
        // On a phone the default getScreenOrientation returns PORTRAIT (1), which is applied. On a
        // tablet it returns SENSOR, whose value -1 equals UNSET. The check then falls to
        // isPortraitRequired, which is false on tablets, so UNSET comes back and nothing is set.
        val requestedOrientation = resolveOrientation(UNSET)
        if (requestedOrientation != UNSET) {
            this.requestedOrientation = requestedOrientation
        }
    }

    protected open fun resolveOrientation(requested: Int): Int = when {
        getScreenOrientation() != UNSET -> getScreenOrientation()
        isPortraitRequired() -> PORTRAIT
        else -> requested
    }

    protected open fun getFragmentOrientation(fragment: Fragment) = when {
        fragment is OrientationProvider -> when (fragment.getOrientation()) {
            ScreenOrientation.PORTRAIT -> PORTRAIT
            ScreenOrientation.LANDSCAPE -> LANDSCAPE
            ScreenOrientation.SENSOR -> SENSOR
            ScreenOrientation.UNSET -> NONE
        }
        else -> NONE
    }

    /**
     * Looks only at the first visible fragment that is an OrientationProvider. With none, the
     * comparison is null == PORTRAIT, which yields false.
     */
    open fun isPortraitRequired(): Boolean =
        supportFragmentManager
            .fragments
            .firstOrNull { it.isVisible && it is OrientationProvider }
            ?.let { it as OrientationProvider }
            ?.getOrientation() == ScreenOrientation.PORTRAIT && !UiUtils.isTablet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyRequestedOrientation()
        // Registered recursively, so fragments nested in other fragments also trigger the
        // callback.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate, so the callbacks do not outlive the activity.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Every request from this class and its subclasses passes through here, including those
        // from the fragment callbacks.
        if (isFragmentContainerOreo()) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    private fun isFragmentContainerOreo(): Boolean =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.O && this is FragmentContainerActivity

    protected open fun getDefaultOrientation(): Int = if (UiUtils.isTablet()) SENSOR else PORTRAIT

    open fun getScreenOrientation(): Int = if (UiUtils.isTablet()) SENSOR else PORTRAIT

    companion object {
        // Values passed to setRequestedOrientation; NONE leaves the orientation unchanged
        private const val UNSET = -1
        private const val NONE = -2
        private const val PORTRAIT = 1
        private const val LANDSCAPE = 0
        private const val SENSOR = -1
    }
}
