/*
 * Hides the soft keyboard of the given view as soon as the user starts dragging the RecyclerView;
 * with a null view it does nothing.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.hideKeyboard

class ViewScrollListener(private val view: View?) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && view != null) {
            view.hideKeyboard()
        }
    }
}
