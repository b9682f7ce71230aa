/*
 * Base for click listeners written as classes: a click on a view is handed to onViewClick with
 * that view.
 */
package app.click

import android.view.View

abstract class ViewClickListener : View.OnClickListener {

    abstract fun onViewClick(v: View)

    override fun onClick(v: View) {
        onViewClick(v)
    }
}
