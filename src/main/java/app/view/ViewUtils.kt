/*
 * Static-style view helpers for callers that write ViewUtils.setVisible(view, show): visibility
 * goes through app.ui.setVisible (VISIBLE or GONE); setViewEnabled enables or disables a view and
 * all its children; setActive enables and shows a view, or disables and hides it while inactive (a
 * finished download's progress row offers no cancel).
 */
package app.view

import android.view.View
import android.view.ViewGroup
import app.ui.setVisible as showOrHide

object ViewUtils {

    @JvmStatic
    fun setVisible(view: View?, show: Boolean) {
        view.showOrHide(show)
    }

    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setViewEnabled(view.getChildAt(i), enabled)
            }
        }
    }

    @JvmStatic
    fun setActive(view: View, active: Boolean) {
        view.isEnabled = active
        view.showOrHide(active)
    }
}
