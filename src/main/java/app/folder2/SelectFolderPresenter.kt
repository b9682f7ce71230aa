/*
 * Relays folder-operation progress and errors as SelectFolderState values through stateRelay,
 * which getState exposes. It also hands the chosen folder ids to the holder made by the latest
 * getFolderResult call. onOperationStarted and onOperationError feed stateRelay through onNext, and
 * publishFolders passes ids to onSuccess.
 */
package app.folder2

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject

class SelectFolderPresenter {
    private var folderResult: SingleSubject<List<Long>> = SingleSubject.create()
    private val stateRelay: PublishSubject<SelectFolderState> = PublishSubject.create()

    fun onOperationError(operation: SelectFolderState.FolderOperation, error: Throwable) {
        stateRelay.onNext(SelectFolderState.ErrorState(operation, error))
    }

    fun getFolderResult(): Single<List<Long>> {
        // Each call replaces folderResult, so publishFolders reaches only the holder from the most
        // recent call. Earlier holders are no longer fed from here.
        return SingleSubject.create<List<Long>>().also { folderResult = it }
    }

    fun getState(): Observable<SelectFolderState> {
        return stateRelay
    }

    fun onOperationStarted(operation: SelectFolderState.FolderOperation) {
        stateRelay.onNext(SelectFolderState.ProgressState(operation))
    }

    fun publishFolders(selectedFolders: List<Long>) {
        folderResult.onSuccess(selectedFolders)
    }
}
