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
        withBinding(handler = {
            moderationTime.text = viewModel.createdAt
            moderationPreviousStatusView.setStatus(viewModel.previousStatus)
            moderationStatusesArrow.isVisible = moderationPreviousStatusView.isVisible
            moderationStatus.setStatus(viewModel.status)
            moderatorName.text = viewModel.moderatorName
            moderatorType.text = viewModel.moderatorType
            tvModerationRejectReason.setTextAndShow(viewModel.rejectReason)

        })
    }
}
