/*
 * Relays folder-operation progress and errors as SelectFolderState values through stateRelay,
 * which getState exposes. It also hands the chosen folder ids to the holder made by the latest
 * getFolderResult call. onOperationStarted and onOperationError feed stateRelay through e, and
 * publishFolders passes ids to onSuccess.
 */
package app.folder2

import ja.p_2
import ja.v
import kb.b_2
import kb.d_2

class SelectFolderPresenter {
    private var folderResult: d_2<List<Long>> = d_2.L()
    private val stateRelay: b_2<SelectFolderState> = b_2.m0()

    fun onOperationError(operation: SelectFolderState.FolderOperation, error: Throwable) {
        stateRelay.e(SelectFolderState.ErrorState(operation, error))
    }

    fun getFolderResult(): v<List<Long>> {
        // Each call replaces folderResult, so publishFolders reaches only the holder from the most
        // recent call. Earlier holders are no longer fed from here.
        return d_2.L<List<Long>>().also { folderResult = it }
    }

    fun getState(): p_2<SelectFolderState> {
        return stateRelay
    }

    fun onOperationStarted(operation: SelectFolderState.FolderOperation) {
        stateRelay.e(SelectFolderState.ProgressState(operation))
    }

    fun publishFolders(selectedFolders: List<Long>) {
        folderResult.onSuccess(selectedFolders)
    }
}
