/*
 * Binds table-of-contents rows for BookEntry items in a single-selection list, with the title and
 * a caption holding the title's first letter. Each bind call receives the neighbouring earlier
 * item, and the caption is shown only when the initial changes from that item or there is no
 * earlier row. Row taps call clickListener with the bound item, and the title is marked selected
 * when its item equals currentItem.
 */
package app.list

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import epub.book.BookEntry
import app.ui.setVisible

class ListItemAdapter(
    private val clickListener: (BookEntry) -> Unit
) : app.selection2.SingleSelectAdapter<ListItemAdapter.ListItemViewHolder>() {

    inner class ListItemViewHolder(vb: app.ui.binding.ItemBookTocBinding) :
        BaseViewHolder<app.ui.binding.ItemBookTocBinding>(vb) {
        fun bind(item: BookEntry, previousItem: BookEntry?) {
            // firstOrNull makes an empty title yield "" rather than throwing.
            val text = item.title.firstOrNull()?.toString().orEmpty()
            val previousText = previousItem?.title?.firstOrNull()?.toString().orEmpty()

            withBinding {
                root.setOnClickListener { clickListener(item) }
                title.text = item.title
                title.isSelected = (getCurrentItem() == item)


                caption.text = if (text != previousText) text else previousText
                // Example: "Chapter 1" after "Chapter 2" shares "C", so the caption hides;
                // "Epilogue" next shows "E".
                caption.setVisible(text != previousText || previousItem == null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
        val binding = app.ui.binding.ItemBookTocBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ListItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        val item = currentList[position]
        // getOrNull(-1) gives null for the first row, which forces its caption on.
        val previousItem = currentList.getOrNull(position - 1)
        holder.bind(item, previousItem)
    }
}
