/*
 * Renders the feed's CHANNELS section as an expandable section whose inner list holds publisher
 * rows. The outer delegate claims sections by view type, creates ChannelsItemHolder, and passes it
 * the section and any saved state. It reads that state back through saveState. Each holder then
 * installs a nested delegate that binds publishers and forwards clicks and subscriptions to the
 * constructor callbacks. Those callbacks receive the outer section holder, not the inner row.
 */
package app.feed.delegates

import adapters.AdapterDelegate
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.adapter.ExpandableSectionViewHolder
import app.book.adapter.PublisherViewHolder
import dependencies.ViewPoolCache
import app.feed.model.FeedSection
import app.feed.model.FeedType
import ru.telralor.mes.channels.core.repository.model.PublisherDTO

class ChannelsAdapterDelegate(
    val itemListener: (RecyclerView.ViewHolder, Any) -> Unit,
    private val onBindListener: (RecyclerView.ViewHolder, FeedType) -> Unit,
    val expandListener: (Any) -> Unit,
    val subscribeListener: (RecyclerView.ViewHolder, PublisherDTO) -> Unit
) :
    AdapterDelegate<FeedSection>() {
    /**
     * Fetched once per delegate instance on first use and handed to every section holder this
     * delegate creates.
     */
    private val viewPool by lazy {
        ViewPoolCache.getPool(
            "ChannelsAdapterDelegate"
        )
    }

    override fun isForViewType(item: FeedSection, position: Int): Boolean {
        return item.viewType == FeedType.CHANNELS
    }

    override fun bindItem(
        item: FeedSection,
        position: Int,
        holder: RecyclerView.ViewHolder,
        savedState: Parcelable?
    ) {
        // onBindListener runs for every holder, even one of another type that gets no section
        // bound.
        if (holder is ChannelsItemHolder) {
            holder.bindItem(item, savedState)
        }
        onBindListener(holder, item.viewType)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ChannelsItemHolder(parent)
    }

    override fun saveState(holder: RecyclerView.ViewHolder): Parcelable? {
        // Holders of another type yield null, so nothing is saved for them.
        return (holder as? ChannelsItemHolder)?.saveState()
    }

    inner class ChannelsItemHolder(parent: ViewGroup) :
        ExpandableSectionViewHolder(parent, expandListener, viewPool) {

        init {
            adapter.addDelegate(object : AdapterDelegate<Any>() {
                override fun isForViewType(item: Any, position: Int): Boolean {
                    // Accepting every item means this delegate handles every inner row, so each
                    // inner item is expected to be a PublisherDTO.
                    return true
                }

                override fun bindItem(
                    item: Any,
                    position: Int,
                    holder: RecyclerView.ViewHolder,
                    savedState: Parcelable?
                ) {
                    if (holder is PublisherViewHolder) {
                        // The cast throws ClassCastException if any other item type reaches a
                        // PublisherViewHolder.
                        val model = item as PublisherDTO
                        holder.bindPublisher(model)
                        // Subscribe events report the outer section holder and this publisher, not
                        // the inner row holder.
                        holder.bindSubscribeListener({ subscribeListener(this@ChannelsItemHolder, it) }, model)

                    }
                    // Set on every inner row whatever its holder type, reporting the section
                    // holder and the raw item.
                    holder.itemView.setOnClickListener {
                        itemListener(this@ChannelsItemHolder, item)
                    }
                }

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    return PublisherViewHolder(parent)
                }

                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    if (holder is PublisherViewHolder) {
                        // Called as an inner publisher row is recycled.
                        holder.bindPicture()
                    }
                }
            })
        }
    }
}
