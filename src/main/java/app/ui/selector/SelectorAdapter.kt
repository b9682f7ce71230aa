/*
 * A list adapter for selectable rows. Each row shows a title from titleDelegate and a checkbox
 * from isSelected, and clicks go to onClickListener. Its diff callback identifies rows by their
 * wrapped item and treats a row as changed only when its selection flag differs.
 */
package app.ui.selector

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemSelectorViewBinding

class SelectorAdapter<T>(
    val titleDelegate: (SelectorItem<T>) -> String,
    private val onClickListener: (SelectorItem<T>) -> Unit
) :
    BaseListAdapter<SelectorItem<T>, SelectorAdapter<T>.SelectorViewHolder>(SelectorDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorViewHolder {
        val binding =
            ItemSelectorViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectorViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SelectorViewHolder(override val binding: ItemSelectorViewBinding) :
        BaseViewHolder<ItemSelectorViewBinding>(binding) {

        /**
         * The checkbox mirrors isSelected but does not change it. Selection changes must come from
         * the click listener and a new list.
         */
        fun bind(item: SelectorItem<T>) = withBinding {
            tvTitle.text = titleDelegate(item)
            checkBox.isChecked = item.isSelected
            // The listener captures the item bound at this moment, and it is replaced on every
            // rebind.
            itemView.setOnClickListener { onClickListener(item) }
        }
    }

    class SelectorDiffCallback<T> : DiffUtil.ItemCallback<SelectorItem<T>>() {
        override fun areContentsTheSame(oldItem: SelectorItem<T>, newItem: SelectorItem<T>): Boolean =
            oldItem.isSelected == newItem.isSelected

        override fun areItemsTheSame(
            oldItem: SelectorItem<T>,
            newItem: SelectorItem<T>
        ): Boolean = oldItem.item == newItem.item
    }
}
