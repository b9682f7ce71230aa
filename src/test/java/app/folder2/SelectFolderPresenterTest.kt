/*
 * Checks how SelectFolderPresenter publishes folder operation states and chosen folder ids to its
 * subscribers.
 */
package app.folder2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SelectFolderPresenterTest {

    @Test
    fun folderOperationsReachStateSubscribersAsProgressThenError() {
        val presenter = SelectFolderPresenter()
        // test() subscribes a TestObserver that records every emitted state in order.
        val states = presenter.getState().test()
        val failure = IllegalStateException("нет сети")

        presenter.onOperationStarted(SelectFolderState.FolderOperation.MoveOperation)
        presenter.onOperationError(SelectFolderState.FolderOperation.MoveOperation, failure)

        // There are exactly two states: the start gives a progress state carrying its operation,
        // and the failure gives an error state carrying the very same exception.
        states.assertValueCount(2)
        val progress = states.values()[0]
        val error = states.values()[1]
        assertTrue(progress is SelectFolderState.ProgressState)
        assertSame(SelectFolderState.FolderOperation.MoveOperation, progress.operation)
        assertTrue(error is SelectFolderState.ErrorState)
        assertSame(failure, (error as SelectFolderState.ErrorState).error)
    }

    @Test
    fun stateSubscriberGetsOnlyLaterOperations() {
        val presenter = SelectFolderPresenter()
        presenter.onOperationStarted(SelectFolderState.FolderOperation.ConfirmOperation)

        val states = presenter.getState().test()
        // The operation started before subscribing is not replayed, so a late subscriber sees no
        // state at all.
        states.assertNoValues()
    }

    @Test
    fun chosenFoldersGoToTheLatestRequestOnly() {
        val presenter = SelectFolderPresenter()
        val first = presenter.getFolderResult().test()
        val second = presenter.getFolderResult().test()

        presenter.publishFolders(listOf(3L, 5L))

        // The earlier request gets nothing once a newer one subscribes; only the latest receives
        // the ids, and only once.
        first.assertNoValues()
        second.assertValue(listOf(3L, 5L))
        assertEquals(1, second.valueCount())
    }
}
