/*
 * Drives the folder picker presenter with three folders: two at the top and one child of the
 * first. A stub view records the folder names of each level it is shown. The tests check which
 * folder ids a confirmation publishes through the shared result presenter. All schedulers are
 * trampolines, so each call finishes before the next line, and JUnit makes a new instance per
 * test, so the selection flags set by one test do not reach another.
 */
package ru.telralor.mes.library.detail.select_folder.core.presenter

import app.error.ErrorMapper
import app.folder2.SelectFolderPresenter
import app.folder3.SelectFolderView
import app.injection.context.ResourceStrings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import navigation.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel
import schedulers.SchedulerProvider

/** The folder tree of the folder picker: levels, single and multiple choice, and what a confirmation hands on. */
@RunWith(RobolectricTestRunner::class)
class SelectFolderDialogPresenterTest {

    /**
     * Ids 1 and 3 have no parent and id 2 has parent 1, so 7 класс is the only nested level.
     */
    private val algebra = FolderViewModel(1, null, "Алгебра", true)
    private val grade7 = FolderViewModel(2, 1, "7 класс", false)
    private val geometry = FolderViewModel(3, null, "Геометрия", false)
    /**
     * One entry per shown level, holding the folder names; an empty list marks the empty state.
     */
    private val shown = mutableListOf<List<String?>>()
    /**
     * Confirmed choices leave through this object, and each test subscribes to it before acting.
     */
    private val result = SelectFolderPresenter()
    /** Moxy holds its views weakly: the test keeps the view, else a collection may drop it mid-test. */
    private var view: SelectFolderView? = null

    /**
     * Marks the given folders as already selected, then builds the presenter. It uses trampoline
     * schedulers, an error mapper that turns errors into their string or rethrows them, and a view
     * that only records shown levels. setup gets the folders and the choice mode before the view
     * attaches. The list is passed in another order than the first level shows, and the child is
     * left out of that level.
     */
    private fun picker(multi: Boolean, vararg selected: FolderViewModel): SelectFolderDialogPresenter {
        selected.forEach { it.selected = true }
        val now = object : SchedulerProvider {
            override fun getComputationScheduler() = Schedulers.trampoline()
            override fun getNewThreadScheduler() = Schedulers.trampoline()
            override fun getMainThreadScheduler() = Schedulers.trampoline()
            override fun getTrampolineScheduler() = Schedulers.trampoline()
            override fun getIoScheduler() = Schedulers.trampoline()
            override fun getSingleScheduler() = Schedulers.trampoline()
        }
        val errors = object : ErrorMapper {
            override fun toMessage(throwable: Throwable) = throwable.toString()
            override fun toErrorInfo(throwable: Throwable) = throw throwable
        }
        val view = object : SelectFolderView {
            override fun showFolderPath(folders: List<FolderViewModel>) {}
            override fun enableApplyButton() {}
            override fun disableApplyButton() {}
            override fun showFoldersWithSelection(folders: List<FolderViewModel>, selected: Boolean) { shown += folders.map { it.name } }
            override fun showEmptyState() { shown += emptyList<String>() }
            override fun showSelectedCount(count: Int) {}
            override fun showCancelButton() {}
            override fun hideCancelButton() {}
            override fun showLoading() {}
            override fun showError(message: String) {}
            override fun hideLoading() {}
        }
        this.view = view
        return SelectFolderDialogPresenter(ResourceStrings(RuntimeEnvironment.getApplication()), AppRouter(), result, now, errors).apply {
            setup(listOf(geometry, grade7, algebra), "Избранное", multi, true)
            attachView(view)
        }
    }

    @Test
    fun theTreeOpensOneLevelAtATimeAndASingleChoiceReplacesTheLastOne() {
        val picker = picker(false, geometry)
        // Subscribing before any choice means a value published on confirmation is caught.
        val chosen = result.getFolderResult().test()
        picker.expandFolders(Observable.just(algebra))
        picker.goBack()
        // Levels shown in turn: the top level on attach, the child level after expanding Алгебра,
        // and the top level again after goBack.
        assertEquals(listOf(listOf("Алгебра", "Геометрия"), listOf("7 класс"), listOf("Алгебра", "Геометрия")), shown)

        // With single choice, picking 7 класс clears the preset Геометрия, so confirmation
        // publishes only id 2.
        picker.publishFolder(grade7)
        picker.confirmSelection()

        assertTrue(grade7.selected && !geometry.selected)
        chosen.assertValue(listOf(2L))
    }

    @Test
    fun aChosenSubfolderTakesThePlaceOfItsParentAmongSeveralChoices() {
        // Both top folders start selected. Picking the child of Алгебра unselects the parent and
        // marks it as having selected children, so the published ids are 2 and 3, in that order.
        val picker = picker(true, algebra, geometry)
        val chosen = result.getFolderResult().test()

        picker.publishFolder(grade7)
        picker.confirmSelection()

        assertTrue(!algebra.selected && algebra.childrenSelected)
        chosen.assertValue(listOf(2L, 3L))
    }

    @Test
    fun anUnchangedChoiceHandsNothingOn() {
        val picker = picker(true, geometry)
        val chosen = result.getFolderResult().test()

        // Picking Алгебра twice brings the choice back to the starting one, so confirmation
        // publishes nothing.
        picker.publishFolder(algebra)
        picker.publishFolder(algebra)
        picker.confirmSelection()

        chosen.assertNoValues()
    }
}
