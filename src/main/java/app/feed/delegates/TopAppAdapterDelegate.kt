/*
 * Renders a TOP_APPS FeedSection as an expandable section laid out as a horizontal grid of three
 * rows of BookSimpleItemViewHolder cards. The outer delegate creates, binds and saves state for
 * TopAppViewHolder, then reports each bind through onBindListener. Each holder's init adds one
 * nested delegate for the cards. Then, inside withBinding, it installs the grid layout manager and
 * the spacing only when they are missing, so the setup is never applied twice.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.BookSimpleItemViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import app.feed.model.FeedSection
import app.feed.model.FeedSectionStability
import app.feed.model.FeedType
import app.layout.dp
import dependencies.ViewPoolCache
import library.card.LibraryCardViewModel
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import adapters.AdapterDelegate

class TopAppAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Looked up once, when the first TopAppViewHolder is built, and then passed to the base class
     * of every holder.
     */
    private val pool by lazy {
        ViewPoolCache.getPool("TopAppAdapterDelegate")
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: Parcelable?
    ) {
        (holder as? TopAppViewHolder)?.bindItem(item, payload)
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TopAppViewHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        return (holder as? TopAppViewHolder)?.saveState()
    }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.TOP_APPS
    }

    inner class TopAppViewHolder(parent: ViewGroup) : ExpandableSectionViewHolder(
        parent,
        expandListener,
        pool
    ) {
        init {
            // Claims every nested position and casts each item to LibraryCardViewModel; clicks
            // pass the outer TopAppViewHolder to itemListener.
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
                    (holder as? BookSimpleItemViewHolder)?.bind(item as LibraryCardViewModel)
                    holder.itemView.setOnClickListener {
                        itemListener(this@TopAppViewHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    return BookSimpleItemViewHolder(parent)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? BookSimpleItemViewHolder)?.clearPreview()
                }
            })
            withBinding {
                // Skipped when the list already has a grid, so the span lookup is set only once.
                if (recyclerView.layoutManager !is GridLayoutManager) {
                    val layoutManager = GridLayoutManager(
                        context, 3, RecyclerView.HORIZONTAL, false
                    )
                    // Expand items fill a whole column of the horizontal grid
                    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // With three rows, a FeedSectionStability item takes all three spans and
                        // so gets a column of its own. For cards A, B, C and D followed by an
                        // expand item, the columns are A-B-C, then D, then the expand item,
                        // because only two spans are left after D.
                        override fun getSpanSize(position: Int): Int {
                            val item = adapter.getItem(position)
                            return if (item is FeedSectionStability) {
                                layoutManager.spanCount
                            } else {
                                1
                            }
                        }
                    }
                    recyclerView.layoutManager = layoutManager
                }
                // Added only to a list with no decorations yet, so a second copy of the spacing is
                // never stacked on.
                if (recyclerView.itemDecorationCount == 0)
                    recyclerView.addItemDecoration(
                        SpacingDecoration(
                            dp(8),
                            dp(16),
                            dp(8),
                            dp(16)
                        )
                    )
            }
        }

        /**
         * Returns false, so this grid section answers no when the base holder checks shouldSnap.
         */
        override fun shouldSnap() = false
    }
}
