/*
 * Shows library material cards in a list whose stable item ids are material ids, and links each
 * bound holder to its id in a shared tracker. On bind, the tracker supplies both whether the id is
 * selected and its isSuspended value, which becomes the card's enabled flag. Taps on a card go to
 * the listener passed in.
 */
package app.selection

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.layout.DateFormatter
import app.materials2.MaterialViewHolder
import app.recycler.HolderTracker
import app.ui.binding.LibraryMaterialItemBinding
import library.card.LibraryCardViewModel

class SelectionAdapter(
    private  val selectionTracker: HolderTracker<MaterialViewHolder, Long>,
    private val listener: (LibraryCardViewModel) -> Unit
) : BaseListAdapter<LibraryCardViewModel, MaterialViewHolder>(
    diffCallback = ItemDiffCallback()
) {

    private val dateFormatter: DateFormatter = DateFormatter()

    init {
        // The stable ids come from getItemId below, which returns the item's id, or 0 when getItem
        // gives null.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, i: Int) {
        getItem(i).let { itemViewModel ->
            val id = itemViewModel.id
            // The holder is registered under the current id on every bind, because a recycled
            // holder may now show a different item.
            selectionTracker.register(holder, id)
            holder.bindMaterial(
                element = itemViewModel,
                showSelection = selectionTracker.isSuspended,
                isSelected = selectionTracker.isTracked(id),
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MaterialViewHolder {
        return MaterialViewHolder(
            LibraryMaterialItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickListener = listener,
        )
    }

    /**
     * Clears the holder's images.
     */
    override fun onViewRecycled(holder: MaterialViewHolder) {
        holder.clearImages()
    }

    override fun getItemId(i: Int): Long = getItem(i)?.id ?: 0

    /**
     * Items are matched by id and their contents by full equality, so any change in a card's data
     * makes the item count as changed.
     */
    private class ItemDiffCallback : DiffUtil.ItemCallback<LibraryCardViewModel>() {
        override fun areContentsTheSame(oldItem: LibraryCardViewModel, newItem: LibraryCardViewModel): Boolean {
                return oldItem == newItem
        }

       override fun areItemsTheSame(oldItem: LibraryCardViewModel, newItem: LibraryCardViewModel): Boolean {
            return oldItem.id == newItem.id
        }
    }

}
