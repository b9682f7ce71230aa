/*
 * Shows EducationLevelViewModel entries as chips, tinting checked entries orange with white text
 * and drawing the rest on the secondary background with the normal text colour. Clicks go through
 * a listener set once when each holder is created, which hands the item from safeGetItemPos to the
 * constructor's callback. DiffUtil uses the nested callback to match old and new entries when a
 * list is submitted.
 */
package app.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import adapter.BaseListAdapter
import adapter.BaseViewHolder
import app.filter2.EducationLevelViewModel
import app.ui.binding.EducationLevelFilterItemBinding
import ru.telralor.mes.R

class ChipAdapter(
    private val itemClickListener: (EducationLevelViewModel) -> Unit
) : BaseListAdapter<EducationLevelViewModel, ChipAdapter.ChipViewHolder>(ChipDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        // Inflated against the parent for its layout params but not attached, leaving that to
        // RecyclerView.
        val binding = EducationLevelFilterItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ChipViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class ChipViewHolder(override val binding: EducationLevelFilterItemBinding) :
        BaseViewHolder<EducationLevelFilterItemBinding>(binding) {
        init {
            // Registered once per holder, so the item is resolved when the click happens; nothing
            // is sent if none is found.
            binding.root.setOnClickListener {
                safeGetItemPos(this)?.let(itemClickListener)
            }
        }

        fun bindItem(item: EducationLevelViewModel) = withBinding {
            text.text = item.name
            // Each branch resets both tint and text colour, since holders are reused for other
            // entries.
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
     * Entries match as the same item when checked is equal, and their contents match when the
     * ids are equal.
     */
    class ChipDiffCallback : DiffUtil.ItemCallback<EducationLevelViewModel>() {
        override fun areItemsTheSame(
            oldItem: EducationLevelViewModel,
            newItem: EducationLevelViewModel
        ): Boolean = oldItem.checked == newItem.checked

        override fun areContentsTheSame(
            oldItem: EducationLevelViewModel,
            newItem: EducationLevelViewModel
        ): Boolean = oldItem.id == newItem.id
    }
}
