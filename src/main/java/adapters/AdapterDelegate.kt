/*
 * One kind of row of a DelegationAdapter: says which items it shows, creates their holders and
 * binds them. The adapter hands bindItem the state that saveState returned for the row earlier
 * (e.g. the scroll position of a nested list), or null.
 */
package adapters

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class AdapterDelegate<T> {

    /** True when this delegate shows [item] at [position]. */
    abstract fun isForViewType(item: T, position: Int): Boolean

    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /** Binds [item]; [payload] is the state saved for this row by [saveState], or null. */
    abstract fun bindItem(item: T, position: Int, holder: RecyclerView.ViewHolder, payload: Parcelable?)

    /** The row's state to keep while its holder is reused for other rows; null keeps nothing. */
    open fun saveState(holder: RecyclerView.ViewHolder): Parcelable? = null

    /** Called when [holder] leaves the screen and goes back to the pool. */
    open fun onViewRecycled(holder: RecyclerView.ViewHolder) {}
}
