/*
 * Shows BookEntry rows in a single-selection list, each with its title and a caption holding the
 * title's first character. onBindViewHolder gives bind both the row's item and the item just
 * before it, so a caption appears only when that first character differs from the previous row's
 * or the row is first. A tap passes the row's item to clickListener, and a row shows as selected
 * when its item equals currentItem.
 */
package app.list

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import epub.book.BookEntry
import app.ui.setVisible

class TextItemAdapter(
    private val clickListener: (BookEntry) -> Unit
) : app.selection2.SingleSelectAdapter<TextItemAdapter.TextItemViewHolder>() {

    inner class TextItemViewHolder(vb: app.ui.binding.FavouritesEntryBinding) :
        BaseViewHolder<app.ui.binding.FavouritesEntryBinding>(vb) {
        fun bind(item: BookEntry, previousItem: BookEntry?) {
            // An empty title gives "", so two empty titles in a row hide the second caption.
            val text = item.title.firstOrNull()?.toString().orEmpty()
            val previousText = previousItem?.title?.firstOrNull()?.toString().orEmpty()

            withBinding {
                root.setOnClickListener { clickListener(item) }
                titleText.text = item.title
                titleText.isSelected = (getCurrentItem() == item)


                captionText.text = if (text != previousText) text else previousText
                // Example: "Apple" then "Avocado" hides the caption on the "Avocado" row, and
                // "Banana" next shows "B".
                captionText.setVisible(text != previousText || previousItem == null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextItemViewHolder {
        val binding = app.ui.binding.FavouritesEntryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TextItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TextItemViewHolder, position: Int) {
        val item = currentList[position]
        // At position 0 this is null, so the first row always shows its caption.
        val previousItem = currentList.getOrNull(position - 1)
        holder.bind(item, previousItem)
    }
}
