/*
 * Shows a TOP_TEXTBOOK feed section as a section holder whose nested list renders each item as a
 * book card with its author. The outer delegate selects sections by view type, binds and saves
 * state through the holder, then notifies onBindListener. The holder's init adds one child
 * delegate to its inherited adapter, and all section holders of one delegate share a lazily
 * fetched view pool.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.book.adapter.BookWithAuthorViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import library.card.LibraryCardViewModel

// ============================================================================
// Top textbook — TOP_TEXTBOOK
// ============================================================================
class TopTextbookAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, item: Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (index: Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Resolved on first access, after which every holder this delegate builds reuses the same
     * instance.
     */
    private val pool: RecyclerView.RecycledViewPool by lazy {
        ViewPoolCache.getPool("TopTextbookAdapterDelegate")
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent)

    override fun isForViewType(item: FeedSection, position: Int) = item.viewType == FeedType.TOP_TEXTBOOK

    override fun bindItem(
        item: FeedSection,
        position: Int,
        vh: RecyclerView.ViewHolder,
        state: Parcelable?
    ) {
        (vh as? ViewHolder)?.bindItem(item, state)
        onBindListener(vh, item.viewType)
    }

    override fun saveState(vh: RecyclerView.ViewHolder): Parcelable? {
        // Null for any holder of another class.
        return (vh as? ViewHolder)?.saveState()
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : ExpandableSectionViewHolder(
        parent = parent,
        pool = pool,
        expandListener = expandListener
    ) {

        init {
            adapter.addDelegate(object : AdapterDelegate<Any>() {

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BookWithAuthorViewHolder(parent)

                // Accepts every item, so the nested list must hold only LibraryCardViewModel
                // values or the cast below throws.
                override fun isForViewType(item: Any, position: Int) = true

                override fun bindItem(
                    item: Any,
                    position: Int,
                    vh: RecyclerView.ViewHolder,
                    state: Parcelable?
                ) {
                    (vh as? BookWithAuthorViewHolder)?.bindBook(item as LibraryCardViewModel)
                    vh.itemView.setOnClickListener {
                        // Passes the outer section holder, so the listener learns which section
                        // the clicked book came from.
                        itemListener(this@ViewHolder, item)
                    }
                }

                override fun onViewRecycled(vh: RecyclerView.ViewHolder) {
                    (vh as? BookWithAuthorViewHolder)?.clearCover()
                }
            })
        }

    }
}
