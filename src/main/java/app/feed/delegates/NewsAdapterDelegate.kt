/*
 * Renders the feed's NEW_MATERIALS section as an expandable section whose inner list shows book
 * cards with stats. The outer delegate claims sections by view type, creates NewsViewHolder, and
 * passes it the section and saved state. It reads that state back through saveState. Each holder
 * installs a nested delegate that binds LibraryCardViewModel items and sends row clicks to
 * itemListener along with the section holder.
 */
package app.feed.delegates

import adapters.AdapterDelegate
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.BookStatsItemViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.layout.DateFormatter
import library.card.LibraryCardViewModel

class NewsAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Fetched once per delegate instance on first use and passed to every section holder it
     * creates.
     */
    private val viewPool by lazy {
        ViewPoolCache.getPool("NewsAdapterDelegate")
    }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.NEW_MATERIALS
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        savedState: Parcelable?
    ) {
        // Only a NewsViewHolder gets the section bound, but onBindListener is called for any
        // holder.
        if (holder is NewsViewHolder) {
            holder.bindItem(item, savedState)
        }
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return NewsViewHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        // Null for holders of another type.
        return (holder as? NewsViewHolder)?.saveState()
    }

    inner class NewsViewHolder(parent: ViewGroup) :
        ExpandableSectionViewHolder(parent, expandListener, viewPool) {
        init {
            adapter.addDelegate(object : AdapterDelegate<Any>() {
                override fun isForViewType(item: Any, position: Int): Boolean {
                    // Taking every item means each inner item is expected to be a
                    // LibraryCardViewModel.
                    return true
                }

                override fun bindItem(
                    item: Any,
                    position: Int,
                    holder: RecyclerView.ViewHolder,
                    savedState: Parcelable?
                ) {
                    if (holder is BookStatsItemViewHolder) {
                        // The cast throws ClassCastException if another item type reaches a
                        // BookStatsItemViewHolder.
                        holder.bind(item as LibraryCardViewModel)
                    }
                    holder.itemView.setOnClickListener {
                        // Reports the outer section holder rather than the inner row, together
                        // with the clicked item.
                        itemListener(this@NewsViewHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    // Each inner row holder gets its own DateFormatter.
                    return BookStatsItemViewHolder(parent, DateFormatter())
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    if (holder is BookStatsItemViewHolder) {
                        // Runs as an inner stats row is recycled.
                        holder.clearPreview()
                    }
                }
            })
        }
    }
}
