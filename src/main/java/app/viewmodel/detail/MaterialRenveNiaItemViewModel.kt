/*
 * One entry of a material's moderation history: when it was created, who moderated it, the status
 * and the previous status, which may be null.
 */
package app.viewmodel.detail

import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus

data class MaterialRenveNiaItemViewModel(
    val createdAt: String,
    val status: MaterialModerationStatus,
    val rejectReason: String,
    val moderatorName: String,
    val moderatorType: String,
    val previousStatus: MaterialModerationStatus?
)
