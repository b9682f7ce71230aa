/*
 * A list adapter for named groups, where tapping a row's text reports that group to
 * removeItemClickListener. Rows are diffed by id for identity and by equality for content. Each
 * view holder looks up its item at click time instead of capturing it in bind.
 */
package library.group.list

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemSelectedGroupBinding
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel

class GroupListAdapter(
    private val removeItemClickListener: (GroupViewModel) -> Unit
) : BaseListAdapter<GroupViewModel, GroupListAdapter.GroupViewHolder>(GroupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSelectedGroupBinding.inflate(inflater, parent, false)
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class GroupViewHolder(
        override val binding: ItemSelectedGroupBinding
    ) : BaseViewHolder<ItemSelectedGroupBinding>(binding) {

        /**
         * The listener is set once per holder. Resolving the item on each click keeps it correct
         * after recycling, and a null result means the click is ignored.
         */
        init {
            binding.text.setOnClickListener {
                safeGetItemPos(this@GroupViewHolder)?.let { item ->
                    removeItemClickListener(item)
                }
            }
        }

        fun bind(item: GroupViewModel) {
            binding.text.text = item.name
        }
    }

    class GroupDiffCallback : DiffUtil.ItemCallback<GroupViewModel>() {
        /**
         * Same id means the same row. A renamed group whose id is unchanged is rebound in place
         * instead of being removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: GroupViewModel, newItem: GroupViewModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: GroupViewModel, newItem: GroupViewModel): Boolean {
            return oldItem == newItem
        }
    }

}
