/*
 * Shows lesson rows in a RecyclerView; each row is inflated from a lesson-conduction binding and
 * filled from a ConductionListItemViewModel. Lists submitted to the ListAdapter are diffed by
 * lesson id to decide item identity and by lesson name and active flag to decide contents. A click on a row passes
 * that row's lesson id to the listener given at construction.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseViewHolder
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.list2.ConductionListItemViewModel
import app.ui.binding.ItemGalriViaBinding

class ItemAdapter(private val listener: (id: Int) -> Unit) :
    ListAdapter<ConductionListItemViewModel, ItemAdapter.ItemViewHolder>(ItemDiffCallback()) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item = item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = ItemGalriViaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * The holder is an inner class so that bind can reach the adapter's listener.
     */
    inner class ItemViewHolder(override val binding: ItemGalriViaBinding) :
        BaseViewHolder<ItemGalriViaBinding>(binding) {

        fun bind(item: ConductionListItemViewModel) {
            withBinding {
                tvTitle.text = item.lessonName
                tvPosition.text = "${bindingAdapterPosition + 1}."

                // Active items are shown disabled: both text views get isEnabled false when
                // isActive is true.
                tvTitle.isEnabled = !item.isActive
                tvPosition.isEnabled = !item.isActive

                // A new click listener is set on every bind, so a recycled row always reports the
                // id of the item it currently shows.
                itemView.setOnClickListener {
                    listener.invoke(item.callendarLessonId)
                }
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<ConductionListItemViewModel>() {
        override fun areContentsTheSame(
            oldItem: ConductionListItemViewModel,
            newItem: ConductionListItemViewModel
        ): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame has matched. Returning true
            // means the row is not rebound.
            return oldItem.lessonName == newItem.lessonName && oldItem.isActive == newItem.isActive
        }

        override fun areItemsTheSame(
            oldItem: ConductionListItemViewModel,
            newItem: ConductionListItemViewModel
        ): Boolean {
            // Rows that share a lesson id count as the same item, so DiffUtil moves or updates
            // them instead of removing and reinserting them.
            return oldItem.callendarLessonId == newItem.callendarLessonId
        }
    }
}
