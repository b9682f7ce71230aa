/*
 * Displays a flat list of paragraph view models as a tree by indenting each row's text according
 * to its nesting level. Rows are inflated from ItemBookContentBinding and filled in by
 * ViewHolder.bind. List updates are diffed by ItemDiffCallback, which compares whole items.
 */
package app.ui.tree

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemBookContentBinding
import app.viewmodel.detail.ParagraphViewModel

class IndentedItemAdapter : BaseListAdapter<ParagraphViewModel, IndentedItemAdapter.ViewHolder>(
    ItemDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemBookContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(override val binding: ItemBookContentBinding) :
        BaseViewHolder<ItemBookContentBinding>(binding) {

        fun bind(viewModel: ParagraphViewModel) = withBinding {
            textView.text = viewModel.name
            // Indent each nesting level by 50 px
            textView.setPadding(viewModel.level * 50, 0, 0, 0)
        }
    }

    /**
     * Both checks use equals. An item whose content changes therefore counts as a different item,
     * so it is removed and re-inserted rather than updated in place.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<ParagraphViewModel>() {

        override fun areItemsTheSame(
            oldItem: ParagraphViewModel,
            newItem: ParagraphViewModel
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ParagraphViewModel,
            newItem: ParagraphViewModel
        ) = oldItem == newItem
    }
}
