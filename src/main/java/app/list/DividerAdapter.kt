/*
 * Binds table-of-contents rows for BookEntry items in a single-selection list, showing each title,
 * a selection highlight, and a delimiter view. The delimiter depends only on the item's own
 * position index. Taps forward the bound item to clickListener.
 */
package app.list

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import epub.book.BookEntry
import app.ui.setVisible

class DividerAdapter(
    private val clickListener: (BookEntry) -> Unit
) : app.selection2.SingleSelectAdapter<DividerAdapter.DividerViewHolder>() {

    inner class DividerViewHolder(vb: app.ui.binding.ItemBookTocBinding) :
        BaseViewHolder<app.ui.binding.ItemBookTocBinding>(vb) {
        fun bind(item: BookEntry, previousItem: BookEntry?) {
            withBinding {
                // The listener captures this bind's item, so a recycled row reports the entry it
                // currently shows.
                root.setOnClickListener { clickListener(item) }
                title.text = item.title
                title.isSelected = (getCurrentItem() == item)
                // Index 0 hides the delimiter; index 1 or more shows it.
                delimiter.setVisible(item.position.index > 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DividerViewHolder {
        val binding = app.ui.binding.ItemBookTocBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DividerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DividerViewHolder, position: Int) {
        val item = currentList[position]
        val previousItem = currentList.getOrNull(position - 1)
        holder.bind(item, previousItem)
    }
}
