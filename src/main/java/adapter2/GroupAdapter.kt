/*
 * Shows a list of groups with a name and a checkbox each. On every bind, the holder is registered
 * with the shared HolderTracker under its group id, and the checkbox shows whether that id is
 * currently tracked. Row taps are passed to the supplied click listener with the bound item.
 * DiffCallback decides which rows changed when a new list is submitted.
 */
package adapter2

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.HolderTracker
import app.ui.binding.ItemSelectorGroupBinding
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel

class GroupAdapter:
        BaseListAdapter<GroupViewModel, GroupAdapter.ViewHolder>{
    private val selectionTracker: HolderTracker<ViewHolder, Int>
    private val clickListener: (GroupViewModel) -> Unit

    constructor(
        selectionTracker: HolderTracker<ViewHolder, Int>,
    clickListener: (GroupViewModel) -> Unit
    ): super(DiffCallback()){
        this.selectionTracker = selectionTracker
        this.clickListener = clickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val id = item.id
        // This runs on every bind because a recycled holder may now show a different group id.
        selectionTracker.register(holder, id)
        holder.bind(item, selectionTracker.isTracked(id))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSelectorGroupBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(override val binding: ItemSelectorGroupBinding):
            BaseViewHolder<ItemSelectorGroupBinding>(binding) {

        fun bind(item: GroupViewModel, isTracked: Boolean) {
            withBinding {
                // The listener is replaced on each bind, so a recycled row reports the item it
                // shows now, not the one it showed before.
                itemView.setOnClickListener {
                    clickListener(item)
                }
                name.text = item.name
                check.isChecked = isTracked
            }
        }
    }

    class DiffCallback: DiffUtil.ItemCallback<GroupViewModel>() {
        override fun areItemsTheSame(oldItem: GroupViewModel, newItem: GroupViewModel): Boolean {
            // Rows count as the same group when their ids match, even if other fields changed.
            return   oldItem.id ==   newItem.id
        }

        override fun areContentsTheSame(oldItem: GroupViewModel, newItem: GroupViewModel): Boolean {
            // Uses GroupViewModel's equals, so a row is rebound whenever that reports a
            // difference.
            return   oldItem == newItem
        }
    }
}
