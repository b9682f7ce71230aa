/*
 * Fills one moderation history row from its view model: the time, the previous and current status,
 * the moderator's name and type, and the reject reason.
 */
package app.moderation

import androidx.core.view.isVisible
import adapter.BaseViewHolder
import app.ui.binding.MaterialRenveNiaBinding
import app.ui.setTextAndShow
import app.viewmodel.detail.MaterialRenveNiaItemViewModel

class ModerationViewHolder(
    override val binding: MaterialRenveNiaBinding
) : BaseViewHolder<MaterialRenveNiaBinding>(binding) {

    fun bind(viewModel: MaterialRenveNiaItemViewModel) {
        withBinding {
            moderationTime.text = viewModel.createdAt
            previousModerationStatus.status = viewModel.previousStatus
            moderationArrow.isVisible = previousModerationStatus.isVisible
            moderationStatus.status = viewModel.status
            moderatorName.text = viewModel.moderatorName
            moderatorType.text = viewModel.moderatorType
            rejectReason.setTextAndShow(viewModel.rejectReason)

        }
    }
}
