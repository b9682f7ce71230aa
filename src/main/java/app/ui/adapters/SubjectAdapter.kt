/*
 * Shows subjects as a list of names, one text view per row. Tapping a row's text passes that row's
 * SubjectViewModel to removeItemClickListener from the constructor. The view holders are inner
 * classes so they can reach that listener, and the base adapter receives SubjectDiffCallback when
 * the list is replaced.
 */
package app.ui.adapters

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemLibraryFilterSubjectBinding
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

class SubjectAdapter(private val removeItemClickListener: (SubjectViewModel) -> Unit) :
    BaseListAdapter<SubjectViewModel, SubjectAdapter.SubjectViewHolder>(SubjectDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        val binding = ItemLibraryFilterSubjectBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return SubjectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SubjectViewHolder(override val binding: ItemLibraryFilterSubjectBinding) :
        BaseViewHolder<ItemLibraryFilterSubjectBinding>(binding) {

        init {
            // The listener is attached once per holder, not on every bind, so the item is looked
            // up when the tap happens. If safeGetItemPos returns null, the tap does nothing.
            binding.text.setOnClickListener { view -> safeGetItemPos(this)?.let { removeItemClickListener(it) } }
        }

        /**
         * Only the name is rebound here, because the click listener set in init already finds the
         * current item by itself.
         */
        fun bind(item: SubjectViewModel) {
            binding.text.text = item.name
        }
    }

    class SubjectDiffCallback : DiffUtil.ItemCallback<SubjectViewModel>() {
        override fun areItemsTheSame(oldItem: SubjectViewModel, newItem: SubjectViewModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SubjectViewModel, newItem: SubjectViewModel): Boolean {
            return oldItem.id == newItem.id && oldItem.name == newItem.name
        }
    }
}
