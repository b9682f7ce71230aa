/*
 * Renders a TOP_BOOKS FeedSection as an expandable section whose nested list shows each book in a
 * BookPlainItemViewHolder. The outer delegate builds TopBooksViewHolder, binds the section into it
 * with any saved payload, and returns its state for saving. It then tells onBindListener that the
 * section was bound. The holder's init adds one nested delegate that binds the cards and sends
 * their clicks to itemListener.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.BookPlainItemViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import app.feed.model.FeedSection
import app.feed.model.FeedType
import dependencies.ViewPoolCache
import library.card.LibraryCardViewModel
import adapters.AdapterDelegate

class TopBooksAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Fetched with the key "TopBookAdapterDelegate" when the first TopBooksViewHolder is
     * constructed, then reused by each holder's base class.
     */
    private val pool by lazy {
        ViewPoolCache.getPool("TopBookAdapterDelegate")
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: Parcelable?
    ) {
        (holder as? TopBooksViewHolder)?.bindItem(item, payload)
        // Called after the section bind whether or not the holder cast succeeded, and receives the
        // section's viewType.
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TopBooksViewHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        return (holder as? TopBooksViewHolder)?.saveState()
    }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.TOP_BOOKS
    }

    inner class TopBooksViewHolder(parent: ViewGroup) : ExpandableSectionViewHolder(parent, expandListener, pool) {
        init {
            // Accepts every nested item and casts it to LibraryCardViewModel, so items of another
            // type must not reach this list.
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
                    (holder as? BookPlainItemViewHolder)?.bind(item as LibraryCardViewModel)
                    // Replaced on each bind to capture the current item; itemListener receives the
                    // outer TopBooksViewHolder rather than the card holder.
                    holder.itemView.setOnClickListener {
                        itemListener(this@TopBooksViewHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    return BookPlainItemViewHolder(parent)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? BookPlainItemViewHolder)?.clearPreview()
                }
            })
        }
    }
}
