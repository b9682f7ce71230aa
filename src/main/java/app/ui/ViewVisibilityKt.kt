/*
 * Visibility helpers for nullable views. Both setters do nothing on null and return the receiver
 * for chaining.
 */
package app.ui

import android.view.View
import android.widget.TextView

fun TextView.setTextAndShow(textToSet: CharSequence, hideIfEmpty: Boolean = false) {
    // Empty text hides the view with GONE, so the old text stays in place.
    setVisible(textToSet.isNotEmpty())
    // The text is only set on a view that is visible
    takeIf { it.visibility == View.VISIBLE }?.text = textToSet
}

fun View?.setInvisible(invisible: Boolean): View? {
    return apply {
        this?.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    }
}

fun View?.setVisible(show: Boolean): View? {
    return apply {
        this?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
