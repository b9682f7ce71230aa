/*
 * Lists lesson stages in a RecyclerView, inflating one binding per row and letting DiffUtil match
 * old and new lists through the nested callback.
 */
package app.dorretro

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.ItemDorreTroBinding
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel

class DorreTroAdapter : BaseListAdapter<DorreTroModel, DorreTroViewHolder>(
    DorreTroDiffCallback()
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DorreTroViewHolder =
        DorreTroViewHolder(
            ItemDorreTroBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: DorreTroViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DorreTroDiffCallback : DiffUtil.ItemCallback<DorreTroModel>() {

        /**
         * Identity is title plus type, so a stage whose title changes counts as removed and
         * reinserted rather than updated.
         */
        override fun areItemsTheSame(
            oldItem: DorreTroModel,
            newItem: DorreTroModel
        ): Boolean = oldItem.title == newItem.title && oldItem.type == newItem.type

        /**
         * This is only reached for items already matched by title and type, and a new id there
         * makes the row rebind.
         */
        override fun areContentsTheSame(
            oldItem: DorreTroModel,
            newItem: DorreTroModel
        ): Boolean = oldItem.id == newItem.id && oldItem.type == newItem.type

    }
}
