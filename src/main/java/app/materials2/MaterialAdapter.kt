/*
 * Lists material cards of a paged list through a DiffUtil-backed PagedListAdapter (binding a row
 * near the end loads the next page) with stable ids taken from viewModelId. Each row is bound with
 * selection hidden, and its images are cleared when the view is recycled.
 */
package app.materials2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.LibraryMaterialItemBinding
import library.card.LibraryCardViewModel

class MaterialAdapter(
    private val listener: (LibraryCardViewModel) -> Unit,
    private val isMaterialLocked: (LibraryCardViewModel) -> Boolean
) : PagedListAdapter<LibraryCardViewModel, MaterialViewHolder>(DiffFactory.create()) {

    init {
        // Stable ids depend on getItemId; an item without a getItem result gets id 0.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        with(holder) {
            getItem(position)?.let { item ->
                bindMaterial(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        val binding = LibraryMaterialItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return MaterialViewHolder(binding, listener, isMaterialLocked)
    }

    override fun onViewRecycled(holder: MaterialViewHolder) {
        // Clearing the images cancels pending Glide loads so a late result cannot appear in a
        // reused row.
        holder.clearImages()
    }

    override fun getItemId(position: Int): Long {
        return getItem(position)?.viewModelId ?: 0
    }

    companion object DiffFactory {
        private fun create() = object : DiffUtil.ItemCallback<LibraryCardViewModel>() {
            // Only name and type are compared, so changes to other fields such as the rating or
            // the cover keep the old binding.
            override fun areContentsTheSame(oldItem: LibraryCardViewModel, newItem: LibraryCardViewModel): Boolean {
                return oldItem.name == newItem.name &&
                    oldItem.type == newItem.type
            }

            // Items are matched by viewModelId, the same value used as the stable id.
            override fun areItemsTheSame(oldItem: LibraryCardViewModel, newItem: LibraryCardViewModel): Boolean {
                return oldItem.viewModelId == newItem.viewModelId
            }
        }
    }
}
