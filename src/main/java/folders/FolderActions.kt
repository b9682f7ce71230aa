/*
 * Wraps folder repository calls in Rx streams and reports the outcome of update, create and delete
 * to the select-folder presenter. Listing fetches folders of one kind and keeps only those under
 * the requested parent. The presenter is told about a mutation only when the returned stream is
 * subscribed and the repository call ends, on success or on error. observeSelectFolderState
 * exposes the same presenter's state stream, narrowed to progress states.
 */
package folders

import app.data.repository.FolderRepository
import app.folder2.SelectFolderPresenter
import app.folder2.SelectFolderState
import ext.rx.filterResults
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.view.model.FolderViewModel

class FolderActions(
    private val foldersRepository: FolderRepository,
    private val selectFolderInteractor: SelectFolderPresenter
) {

    /**
     * ParentIdFilter is the predicate handed to filterResults, so with parentId 5 a folder whose
     * parentId is 5 passes and one whose parentId is 3 or null does not.
     */
    fun getFolders(isSystem: Boolean, parentId: Long): Single<List<FolderDTO>> =
        foldersRepository.getFoldersByType(isSystem, parentId).filterResults(ParentIdFilter(parentId))

    /**
     * On success the presenter gets onOperationStarted with ResetOperation; on failure it gets
     * onOperationError with the same operation and the error, which still reaches the subscriber.
     */
    fun updateFolder(name: String, isSystem: Boolean, folderViewModel: FolderViewModel): Single<FolderDTO> =
        foldersRepository.updateFolder(name, isSystem, folderViewModel)
            .doOnSuccess {
                selectFolderInteractor.onOperationStarted(SelectFolderState.FolderOperation.ResetOperation)
            }
            .doOnError {
                selectFolderInteractor.onOperationError(SelectFolderState.FolderOperation.ResetOperation, it)
            }

    /**
     * Same reporting pattern as updateFolder, tagged ConfirmOperation.
     */
    fun addFolder(name: String, isSystem: Boolean, parentId: Long): Single<FolderDTO> =
        foldersRepository.createFolder(name, isSystem, parentId)
            .doOnSuccess {
                selectFolderInteractor.onOperationStarted(SelectFolderState.FolderOperation.ConfirmOperation)
            }
            .doOnError {
                selectFolderInteractor.onOperationError(SelectFolderState.FolderOperation.ConfirmOperation, it)
            }

    /**
     * Completable, so the presenter is notified in doOnComplete, tagged MoveOperation.
     */
    fun deleteFolder(folderId: Long): Completable =
        foldersRepository.deleteFolder(folderId)
            .doOnComplete {
                selectFolderInteractor.onOperationStarted(SelectFolderState.FolderOperation.MoveOperation)
            }
            .doOnError {
                selectFolderInteractor.onOperationError(SelectFolderState.FolderOperation.MoveOperation, it)
            }

    /**
     * Sharing with groups sends nothing to the presenter.
     */
    fun assignGroups(folder: FolderViewModel, groupIds: List<Int>): Completable =
        foldersRepository.shareFolder(folder, groupIds)

    /**
     * Any state that is not a ProgressState is dropped.
     */
    fun observeSelectFolderState(): Observable<SelectFolderState> =
        selectFolderInteractor.getState()
            .filter { it is SelectFolderState.ProgressState }

    // A parent id of 0 selects the top level, whose folders have no parent.
    private class ParentIdFilter(private val parentId: Long) : (FolderDTO) -> Boolean {
        /**
         * && binds tighter than ||. With parentId 0, a null-parent folder passes through the
         * second clause and a folder whose parentId is 0 passes through the first; with parentId
         * 7, a null-parent folder fails both.
         */
        override fun invoke(folder: FolderDTO): Boolean =
            folder.parentId != null && folder.parentId == parentId ||
                    folder.parentId == null && parentId == 0L
    }
}
