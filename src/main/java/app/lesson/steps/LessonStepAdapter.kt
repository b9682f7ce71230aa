/*
 * Shows a lesson's stages as a numbered list, choosing a tablet or phone row layout when rows are
 * created. One position is marked selected: its number and title are disabled, and clicking it
 * does nothing, while clicking any other row passes that row's position to onItemClick. Setting
 * selectedPosition rebinds both the old and the new row, so only the new one looks selected.
 */
package app.lesson.steps

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemLessonStepBinding
import app.ui.binding.LessonStepPhoneBinding
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.utils.UiUtils

internal class LessonStepAdapter(
    private val items: List<DorreTro>,
    selectedPosition: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((position: Int) -> Unit)? = null

    var selectedPosition: Int = selectedPosition
        set(position) {
            val prev = field
            field = position
            notifyItemChanged(prev)
            notifyItemChanged(position)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? StepBinder)?.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The layout is chosen per device rather than per position, so all rows share one view
        // type.
        return if (UiUtils.isTablet()) {
            TabletStepViewHolder(ItemLessonStepBinding.inflate(inflater, parent, false))
        } else {
            StepViewHolder(LessonStepPhoneBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    private inner class TabletStepViewHolder(
        override val binding: ItemLessonStepBinding,
    ) : BaseViewHolder<ItemLessonStepBinding>(binding), StepBinder {
        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the reported position follows later
                // changes to the list.
                if (selectedPosition != adapterPosition) onItemClick?.invoke(adapterPosition)
            }
        }

        override fun bind(item: DorreTro) = withBinding {
            // Positions are shown one-based: index 0 appears as "1.".
            tvPosition.text = "${adapterPosition + 1}."
            tvTitle.text = item.name
            // The selected row is drawn disabled, marking it as the current step.
            val available = adapterPosition != selectedPosition
            tvPosition.isEnabled = available
            tvTitle.isEnabled = available
        }
    }

    private inner class StepViewHolder(
        override val binding: LessonStepPhoneBinding,
    ) : BaseViewHolder<LessonStepPhoneBinding>(binding), StepBinder {
        init {
            itemView.setOnClickListener {
                if (selectedPosition != adapterPosition) onItemClick?.invoke(adapterPosition)
            }
        }

        override fun bind(item: DorreTro) = withBinding {
            tvPosition.text = "${adapterPosition + 1}."
            tvTitle.text = item.name
            val available = adapterPosition != selectedPosition
            tvPosition.isEnabled = available
            tvTitle.isEnabled = available
        }
    }

    private interface StepBinder {
        fun bind(item: DorreTro)
    }
}
