/*
 * Produces a Unit stream tied to folder selection and rating updates. The presenter's state stream
 * is passed through y with isFolderSelectedEvent, then through N with toUnit. It is then passed
 * through P together with the stream from ratingRead.isRatingUpdated().
 */
package app.presenter.provider

import app.folder2.SelectFolderPresenter
import app.folder2.SelectFolderState
import app.material.MaterialRatingSource
import ja.p_2
import material.repository.MaterialRepository
import schedulers.SchedulerProvider

class FolderRatingUpdateUseCase(
    private val selectFoldersInteractor: SelectFolderPresenter,
    private val ratingRead: MaterialRatingSource,
    private val materialsRepository: MaterialRepository,
    private val schedulerProvider: SchedulerProvider
) {

    fun observeRatingUpdates(): p_2<Unit> {
        return selectFoldersInteractor.state
            .y(::isFolderSelectedEvent)
            .N { state ->
                toUnit(state)
            }
            .P(ratingRead.isRatingUpdated())
    }

    private fun isFolderSelectedEvent(state: SelectFolderState): Boolean {
        // True only for ProgressState; every other state yields false.
        return state is SelectFolderState.ProgressState
    }

    private fun toUnit(state: SelectFolderState) {
        return Unit
    }
}
