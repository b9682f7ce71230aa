/*
 * Shows publishers in a RecyclerView. Each row is inflated from PublisherViewItemBinding and
 * handed to a PublisherViewHolder along with the two callbacks, and each position is bound from
 * getItem. The diff callback decides which rows are kept, moved or rebound when a new list is
 * submitted.
 */
package publisher.list

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.PublisherViewItemBinding
import ru.telralor.mes.channels.core.repository.model.PublisherDTO

class PublisherListAdapter(
    private val clickListener: (PublisherDTO) -> Unit,
    private val subscribeListener: (Long?, Long?, Boolean) -> Unit,
    private val subscribeEnabled: Boolean
) : BaseListAdapter<PublisherDTO, PublisherViewHolder>(ListItemDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PublisherViewHolder {
        val binding = PublisherViewItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PublisherViewHolder(
            binding, clickListener,
            subscribeListener
        )
    }

    override fun onViewRecycled(holder: PublisherViewHolder) {
        super.onViewRecycled(holder)
        // Clears the avatar background when a row leaves the screen, so a reused holder does not
        // carry the previous publisher's background into its next bind.
        holder.clearBackground()
    }

    override fun onBindViewHolder(holder: PublisherViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class ListItemDiffCallback :
        DiffUtil.ItemCallback<PublisherDTO>() {
        override fun areItemsTheSame(
            oldItem: PublisherDTO,
            newItem: PublisherDTO
        ): Boolean =
            oldItem.id == newItem.id

        /**
         * The whole item is compared, so a row with the same id whose name, type or avatar changed
         * is rebound.
         */
        override fun areContentsTheSame(
            oldItem: PublisherDTO,
            newItem: PublisherDTO
        ): Boolean =
            oldItem == newItem
    }
}
