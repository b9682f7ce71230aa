/*
 * Renders the feed's MANUAL_BOOK section as an expandable section whose inner list shows full book
 * cards. The outer delegate claims sections by view type, creates ManualViewHolder, and passes it
 * the section and saved state. It reads that state back through saveState. Each holder installs a
 * nested delegate that binds LibraryCardViewModel items and sends row clicks to itemListener along
 * with the section holder.
 */
package app.feed.delegates

import adapters.AdapterDelegate
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.BookFullItemViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.layout.DateFormatter
import library.card.LibraryCardViewModel

class ManualAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit
) :
    AdapterDelegate<FeedSection>() {
    /**
     * Fetched once per delegate instance on first use and shared by every section holder it
     * creates.
     */
    private val viewPool by lazy { ViewPoolCache.getPool("ManualAdapterDelegate") }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.MANUAL_BOOK
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        savedState: Parcelable?
    ) {
        // Only a ManualViewHolder gets the section bound, but onBindListener is called for any
        // holder.
        if (holder is ManualViewHolder) {
            holder.bindItem(item, savedState)
        }
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ManualViewHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        // Null for holders of another type.
        return (holder as? ManualViewHolder)?.saveState()
    }

    inner class ManualViewHolder(parent: ViewGroup) :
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
                    if (holder is BookFullItemViewHolder) {
                        // The cast throws ClassCastException if another item type reaches a
                        // BookFullItemViewHolder.
                        holder.bind(item as LibraryCardViewModel)
                    }
                    holder.itemView.setOnClickListener {
                        // Reports the outer section holder rather than the inner row, together
                        // with the clicked item.
                        itemListener(this@ManualViewHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    // Each inner row holder gets its own DateFormatter.
                    return BookFullItemViewHolder(parent, DateFormatter())
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    if (holder is BookFullItemViewHolder) {
                        // Runs as an inner book row is recycled.
                        holder.clearPreview()
                    }
                }
            })
        }
    }
}
