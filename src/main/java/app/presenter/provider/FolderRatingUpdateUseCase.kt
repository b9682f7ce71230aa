/*
 * Produces a Unit stream tied to folder selection and rating updates. The presenter's state stream
 * is filtered with isFolderSelectedEvent, then mapped with toUnit. It is then merged with the
 * stream from ratingRead.updates.
 */
package app.presenter.provider

import app.folder2.SelectFolderPresenter
import app.folder2.SelectFolderState
import app.material.MaterialRatingSource
import io.reactivex.Observable
import material.repository.MaterialRepository
import schedulers.SchedulerProvider

class FolderRatingUpdateUseCase(
    private val selectFoldersInteractor: SelectFolderPresenter,
    private val ratingRead: MaterialRatingSource,
    private val materialsRepository: MaterialRepository,
    private val schedulerProvider: SchedulerProvider
) {

    fun observeRatingUpdates(): Observable<Unit> {
        return selectFoldersInteractor.getState()
            .filter(::isFolderSelectedEvent)
            .map { state ->
                toUnit(state)
            }
            .mergeWith(ratingRead.updates)
    }

    private fun isFolderSelectedEvent(state: SelectFolderState): Boolean {
        // True only for ProgressState; every other state yields false.
        return state is SelectFolderState.ProgressState
    }

    private fun toUnit(state: SelectFolderState) {
        return Unit
    }
}
