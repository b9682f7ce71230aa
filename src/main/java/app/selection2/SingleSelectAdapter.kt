/*
 * Holds at most one selected BookEntry and redraws only the rows whose selection changes. The
 * stored entry is swapped before any notify call, so rows that rebind already see the new value
 * from getCurrentItem().
 */
package app.selection2

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import epub.book.BookEntry

/*
 * Адаптер, в котором может быть выбрана только одна сущность
 */
abstract class SingleSelectAdapter<VH: RecyclerView.ViewHolder>
    : ListAdapter<BookEntry, VH>(ItemDiffCallback()), Selectable<BookEntry> {
    class ItemDiffCallback : DiffUtil.ItemCallback<BookEntry>() {
        override fun areItemsTheSame(oldItem: BookEntry, newItem: BookEntry): Boolean  = oldItem == newItem
        override fun areContentsTheSame(oldItem: BookEntry, newItem: BookEntry): Boolean = oldItem == newItem
    }

    private var item: BookEntry? = null

    /**
     * Finds the row by equality in currentList; a null entry, or one no longer in the list,
     * notifies nothing.
     */
    private fun notifyItem(text: BookEntry?) {
        text?.also { t ->
            currentList.indexOf(t).takeIf { it >= 0 }?.also { notifyItemChanged(it) }
        }
    }

    override fun clearSelection() {
        item.also { item = null }.also { notifyItem(it) }
    }

    open fun refreshSelection() {
        (item?.also(::notifyItem)) ?: clearSelection()
    }

    override fun select(item: BookEntry) {
        // Redraws the newly selected row first, then the previously selected row, if there was
        // one.
        this.item.also { this.item = item }.also { refreshSelection() }.also { notifyItem(it) }
    }

    fun indexOfItem(currentElement: BookEntry): Int = currentList.indexOf(currentElement)

    fun getCurrentItem(): BookEntry?  = item
}
