/*
 * Models a folder operation's UI state as either in progress or failed with an error. Each state
 * is tagged with the operation it concerns.
 */
package app.folder2

sealed class SelectFolderState(
    val operation: FolderOperation
) {
    class ProgressState(operation: FolderOperation) : SelectFolderState(operation)
    class ErrorState(operation: FolderOperation, val error: Throwable) : SelectFolderState(operation)

    /**
     * The operations are singleton objects, so a when over them can match by identity with no
     * extra data.
     */
    sealed class FolderOperation {
        object ConfirmOperation : FolderOperation()
        object CancelOperation : FolderOperation()
        object MoveOperation : FolderOperation()
        object ResetOperation : FolderOperation()
    }
}
