/*
 * Renders a HIGH_RATING FeedSection as an expandable section whose nested list shows books in
 * BookViewHolder2 cards. The outer delegate builds HighRatingViewHolder, binds the section and
 * payload into it, and returns its state for saving. It then passes the section type to
 * onBindListener. The holder's init adds one nested delegate that binds each card with bindBook,
 * clears its cover on recycling, and sends clicks to itemListener.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.BookViewHolder2
import app.book.adapter.ExpandableSectionViewHolder
import app.feed.model.FeedSection
import app.feed.model.FeedType
import dependencies.ViewPoolCache
import library.card.LibraryCardViewModel
import adapters.AdapterDelegate

class HighRatingAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Fetched with the key "TopRatingAdapterDelegate" when the first HighRatingViewHolder is
     * constructed, then passed to every holder's base class.
     */
    private val pool by lazy {
        ViewPoolCache.getPool("TopRatingAdapterDelegate")
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: Parcelable?
    ) {
        (holder as? HighRatingViewHolder)?.bindItem(item, payload)
        // Called after the section bind even when the holder cast fails, with the section's
        // viewType.
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HighRatingViewHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        return (holder as? HighRatingViewHolder)?.saveState()
    }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.HIGH_RATING
    }

    inner class HighRatingViewHolder(parent: ViewGroup) : ExpandableSectionViewHolder(
        parent,
        expandListener,
        pool
    ) {
        init {
            // Claims every nested position and casts each item to LibraryCardViewModel, so only
            // such items may fill this list.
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
                    (holder as? BookViewHolder2)?.bindBook(item as LibraryCardViewModel)
                    // Set again on each bind so a click reports the item currently shown; the
                    // listener gets the outer HighRatingViewHolder, not the card holder.
                    holder.itemView.setOnClickListener {
                        itemListener(this@HighRatingViewHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    return BookViewHolder2(parent)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? BookViewHolder2)?.clearCover()
                }
            })
        }
    }
}
