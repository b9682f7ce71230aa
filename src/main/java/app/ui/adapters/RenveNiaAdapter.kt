/*
 * Shows StudyingLevelViewModel entries as selectable chips in a list, writing each name into the
 * studyingLevel view and colouring it by its checked flag. A click listener registered once per
 * holder passes the item from safeGetItemPos to the constructor's callback, so clicks follow
 * whichever item the holder currently shows. The nested diff callback tells DiffUtil how to match
 * old and new entries when a list is submitted.
 */
package app.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseListAdapter
import adapter.BaseViewHolder
import app.filter2.StudyingLevelViewModel
import app.ui.binding.ItemLibraryFilterStudyingLevelBinding
import ru.telralor.mes.R

class RenveNiaAdapter(private val itemClickListener: (StudyingLevelViewModel) -> Unit) :
    BaseListAdapter<StudyingLevelViewModel, RenveNiaAdapter.RenveNiaViewHolder>(
        RenveNiaDiffCallback()
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RenveNiaViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding = ItemLibraryFilterStudyingLevelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RenveNiaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RenveNiaViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class RenveNiaViewHolder(override val binding: ItemLibraryFilterStudyingLevelBinding) :
        BaseViewHolder<ItemLibraryFilterStudyingLevelBinding>(binding) {
        init {
            // A null result from safeGetItemPos means the callback is not called.
            binding.root.setOnClickListener {
                safeGetItemPos(this)?.let(itemClickListener)
            }
        }

        fun bindItem(item: StudyingLevelViewModel) = withBinding {
            studyingLevel.text = item.name
            // Both branches set the tint and the text colour, so a reused holder never keeps the
            // previous entry's look.
            if (item.checked) {
                studyingLevel.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.ripe_orange)
                studyingLevel.setTextColor(Color.WHITE)
            } else {
                studyingLevel.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.secondaryBackgroundColor)
                studyingLevel.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            }
        }
    }

    /**
     * Entries match as the same item when checked is equal, and their contents match when the
     * ids are equal.
     */
    class RenveNiaDiffCallback : DiffUtil.ItemCallback<StudyingLevelViewModel>() {
        override fun areItemsTheSame(
            oldItem: StudyingLevelViewModel,
            newItem: StudyingLevelViewModel
        ): Boolean = oldItem.checked == newItem.checked

        override fun areContentsTheSame(
            oldItem: StudyingLevelViewModel,
            newItem: StudyingLevelViewModel
        ): Boolean = oldItem.id == newItem.id
    }
}
