/*
 * Binds FeedSectionStability items into ExpandableItemViewHolder rows that report taps through
 * expandListener; a holder of any other type is left unbound.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.ExpandableItemViewHolder
import app.feed.model.FeedSectionStability
import adapters.AdapterDelegate

class ExpandAdapterDelegate(
    private val expandListener: (Any) -> Unit
) : AdapterDelegate<Any>() {

    override fun isForViewType(
        item: Any,
        position: Int
    ): Boolean {
        // Matching is by item type alone; position plays no part.
        return item is FeedSectionStability
    }

    override fun bindItem(
        item: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: Parcelable?
    ) {
        (holder as? ExpandableItemViewHolder)?.bind(item)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ExpandableItemViewHolder(parent, expandListener)
    }
}
