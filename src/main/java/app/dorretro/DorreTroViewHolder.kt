/*
 * Renders one lesson stage row as a numbered title.
 */
package app.dorretro

import adapter.BaseViewHolder
import app.ui.binding.ItemDorreTroBinding
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel

class DorreTroViewHolder(override val binding: ItemDorreTroBinding) :
    BaseViewHolder<ItemDorreTroBinding>(binding) {
    fun bind(item: DorreTroModel) = withBinding {
        // The number comes from the adapter position, not the model: position 0 shows "1.".
        tvStageIndex.text = "${bindingAdapterPosition.plus(1)}."
        tvStageTitle.text = item.title
    }
}
