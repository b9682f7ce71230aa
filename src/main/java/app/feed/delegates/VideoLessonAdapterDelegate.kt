/*
 * Shows a VIDEO_LESSON feed section as a section holder with an extra header layout and a nested
 * list of tagged book cards. createViewHolder inflates the header and attaches it to the holder's
 * additional header container, then the delegate forwards binding and state saving to the holder.
 * The holder's init registers one child delegate that accepts every item. The private holder
 * shares a lazily fetched pool with the other holders of this delegate.
 */
package app.feed.delegates

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.AdapterDelegate
import app.ui.binding.FeedPageContainerBinding
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.book.adapter.BookWithTagViewHolder
import app.book.adapter.ExpandableSectionViewHolder
import library.card.LibraryCardViewModel
import ru.telralor.mes.R

// ============================================================================
// Video lesson — VIDEO_LESSON
// ============================================================================
class VideoLessonAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, item: Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (index: Any) -> Unit
) : AdapterDelegate<FeedSection>() {

    private val pool: RecyclerView.RecycledViewPool by lazy {
        ViewPoolCache.getPool("VideoLessonAdapterDelegate")
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, since it goes into the holder's container rather than
        // into parent.
        val header = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feed_video_lesson_header, parent, false)
        // Done once at creation, so rebinding never adds a second header. The cast assumes the
        // base holder's binding is an FeedPageContainerBinding, and if additionHeaderView is
        // null the header is not added.
        return ViewHolder(parent).apply {
            (binding as FeedPageContainerBinding).additionHeaderView?.addView(header)
        }
    }

    override fun isForViewType(item: FeedSection, position: Int) = item.viewType == FeedType.VIDEO_LESSON

    override fun bindItem(
        item: FeedSection,
        position: Int,
        vh: RecyclerView.ViewHolder,
        state: Parcelable?
    ) {
        (vh as? ViewHolder)?.bindItem(item, state)
        // Fires after binding, with VIDEO_LESSON as the view type.
        onBindListener(vh, item.viewType)
    }

    override fun saveState(vh: RecyclerView.ViewHolder): Parcelable? {
        return (vh as? ViewHolder)?.saveState()
    }

    private inner class ViewHolder(
        parent: ViewGroup
    ) : ExpandableSectionViewHolder(
        parent = parent,
        pool = pool,
        expandListener = expandListener
    ) {


        init {
            adapter.addDelegate(object : AdapterDelegate<Any>() {

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BookWithTagViewHolder(parent)

                // Matches all nested items, and each must be a LibraryCardViewModel for the cast
                // to succeed.
                override fun isForViewType(item: Any, position: Int) = true

                override fun bindItem(
                    item: Any,
                    position: Int,
                    vh: RecyclerView.ViewHolder,
                    state: Parcelable?
                ) {
                    (vh as? BookWithTagViewHolder)?.bindBook(item as LibraryCardViewModel)
                    vh.itemView.setOnClickListener {
                        // Sends the section holder plus the clicked item, and is attached again on
                        // each bind.
                        itemListener(this@ViewHolder, item)
                    }
                }

                override fun onViewRecycled(vh: RecyclerView.ViewHolder) {
                    (vh as? BookWithTagViewHolder)?.clearCover()
                }

            })
        }

    }
}
