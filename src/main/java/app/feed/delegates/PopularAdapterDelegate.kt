/*
 * Renders a POPULAR FeedSection as an expandable section whose nested list shows each book in a
 * BookCompactItemViewHolder. The outer delegate creates one PopularViewHolder per section, binds
 * the section into it, returns its saved state, and then reports the bind through onBindListener.
 * The holder's init adds a single nested delegate that binds each card and sends its clicks to
 * itemListener.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.BookCompactItemViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import app.feed.model.FeedSection
import app.feed.model.FeedType
import dependencies.ViewPoolCache
import library.card.LibraryCardViewModel
import adapters.AdapterDelegate

class PopularAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Resolved on first use, which is the first PopularViewHolder construction, and then passed to
     * the base class of every section holder this delegate creates.
     */
    private val pool by lazy {
        ViewPoolCache.getPool("PopularAdapterDelegate")
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: Parcelable?
    ) {
        (holder as? PopularViewHolder)?.bindItem(item, payload)
        // Runs after the holder bind, even when the holder is not a PopularViewHolder, and passes
        // the section's viewType.
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PopularViewHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        return (holder as? PopularViewHolder)?.saveState()
    }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.POPULAR
    }

    private inner class PopularViewHolder(parent: ViewGroup) : ExpandableSectionViewHolder(
        parent,
        expandListener,
        pool
    ) {
        init {
            // Claims every nested position and casts each item to LibraryCardViewModel, so the
            // items that reach it must be of that type.
            adapter.addDelegate(object : AdapterDelegate<Any>() {
                override fun isForViewType(item: Any, position: Int): Boolean {
                    return true
                }

                override fun bindItem(
                    item: Any,
                    position: Int,
                    holder: RecyclerView.ViewHolder,
                    payload: Parcelable?
                ) {
                    (holder as? BookCompactItemViewHolder)?.bind(item as LibraryCardViewModel)
                    // Set again on every bind so a click reports the item now shown; the listener
                    // gets the outer section holder, not the clicked card's holder.
                    holder.itemView.setOnClickListener {
                        itemListener(this@PopularViewHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    return BookCompactItemViewHolder(parent)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? BookCompactItemViewHolder)?.clearPreview()
                }
            })
        }
    }
}
