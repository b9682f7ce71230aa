/*
 * Shows ClassLevelViewModel entries as tags in a list, colouring checked ones orange with white
 * text and unchecked ones with the secondary background. Each holder registers its click listener
 * once, at creation, and forwards the item that safeGetItemPos returns for it to the callback given
 * to the constructor. The nested diff callback decides which rows DiffUtil treats as moved or
 * changed when a new list is submitted.
 */
package app.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseListAdapter
import adapter.BaseViewHolder
import app.filter2.ClassLevelViewModel
import app.ui.binding.ItemLibraryFilterClassLevelBinding
import ru.telralor.mes.R

class TagAdapter(
    private val itemClickListener: (ClassLevelViewModel) -> Unit
) : BaseListAdapter<ClassLevelViewModel, TagAdapter.TagViewHolder>(TagDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val binding = ItemLibraryFilterClassLevelBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return TagViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class TagViewHolder(override val binding: ItemLibraryFilterClassLevelBinding) :
        BaseViewHolder<ItemLibraryFilterClassLevelBinding>(binding) {
        init {
            // The listener is set once per holder, so it looks up the item at click time instead
            // of capturing a bound one; a null result sends nothing.
            binding.root.setOnClickListener {
                safeGetItemPos(this)?.let(itemClickListener)
            }
        }

        fun bindItem(item: ClassLevelViewModel) = withBinding {
            text.text = item.name
            // Both branches set tint and text colour, so a recycled holder never keeps the look of
            // its previous item.
            if (item.checked) {
                text.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.ripe_orange)
                text.setTextColor(Color.WHITE)
            } else {
                text.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.secondaryBackgroundColor)
                text.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            }
        }
    }

    /**
     * Entries count as the same item when their ids match, and as having the same contents when
     * their names and checked flags match too.
     */
    class TagDiffCallback : DiffUtil.ItemCallback<ClassLevelViewModel>() {
        override fun areItemsTheSame(
            oldItem: ClassLevelViewModel,
            newItem: ClassLevelViewModel
        ): Boolean = oldItem.id == newItem.id
        
        override fun areContentsTheSame(
            oldItem: ClassLevelViewModel,
            newItem: ClassLevelViewModel
        ): Boolean = oldItem == newItem
    }
}
