/*
 * Shows a VIDEO feed section as a section holder with a nested list of BookViewHolder cards.
 * bindItem hands the section and any saved state to the holder before calling onBindListener, and
 * saveState reads state back from the same holder. The holder's init registers a catch-all child
 * delegate on its inherited adapter. The base class receives this delegate's shared pool and
 * expandListener.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.book.adapter.BookViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import library.card.LibraryCardViewModel

// ============================================================================
// Video — VIDEO
// ============================================================================
class VideoAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, item: Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (index: Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    /**
     * Looked up once, then shared by every section holder this delegate creates.
     */
    private val pool: RecyclerView.RecycledViewPool by lazy {
        ViewPoolCache.getPool("VideoAdapterDelegate")
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent)

    override fun isForViewType(item: FeedSection, position: Int) = item.viewType == FeedType.VIDEO

    override fun bindItem(
        item: FeedSection,
        position: Int,
        vh: RecyclerView.ViewHolder,
        state: Parcelable?
    ) {
        (vh as? ViewHolder)?.bindItem(item, state)
        // Gets the section's view type, which is VIDEO whenever this delegate was chosen.
        onBindListener(vh, item.viewType)
    }

    override fun saveState(vh: RecyclerView.ViewHolder): Parcelable? {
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

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BookViewHolder(parent)

                // Every nested item is routed here and is cast to LibraryCardViewModel when bound.
                override fun isForViewType(item: Any, position: Int) = true

                override fun bindItem(
                    item: Any,
                    position: Int,
                    vh: RecyclerView.ViewHolder,
                    state: Parcelable?
                ) {
                    (vh as? BookViewHolder)?.bindItem(item as LibraryCardViewModel)
                    vh.itemView.setOnClickListener {
                        // Reports the section holder and the card's item. The listener is replaced
                        // on each bind so reused views never keep a stale item.
                        itemListener(this@ViewHolder, item)
                    }
                }

                override fun onViewRecycled(vh: RecyclerView.ViewHolder) {
                    (vh as? BookViewHolder)?.clearPreview()
                }
            })
        }

    }
}
