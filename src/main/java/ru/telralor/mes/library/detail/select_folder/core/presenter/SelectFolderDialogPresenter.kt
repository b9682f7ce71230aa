/*
 * Drives a folder-picker dialog: it shows one level of a folder tree at a time, tracks a
 * breadcrumb path from a synthetic root, and toggles single or multiple selection before handing
 * the chosen ids to SelectFolderPresenter. setup must run first, since it sorts the folders,
 * snapshots the initial selection and opens the root. View streams passed to expandFolders and
 * selectFolders, and the pipeline on folderSubject, change path, visibleFolders and selection
 * flags, then call render. confirmSelection compares the current selection with the snapshot and
 * either closes the dialog or publishes the ids and shows the outcome.
 */
package ru.telralor.mes.library.detail.select_folder.core.presenter

import app.error.ErrorMapper
import folderselect.FolderTreeUtils
import app.folder3.SelectFolderView
import app.folder2.SelectFolderPresenter
import app.folder2.SelectFolderState
import app.folder2.SelectFolderState.FolderOperation
import io.reactivex.Observable
import app.injection.context.ResourceStrings
import app.logging.AppLogger
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import retrofit2.HttpException
import ru.telralor.mes.R
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel
import schedulers.SchedulerProvider

@InjectViewState
class SelectFolderDialogPresenter(
    private val localeManager: ResourceStrings,
    private val router: AppRouter,
    private val selectFolderInteractor: SelectFolderPresenter,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
) : MvpPresenter<SelectFolderView>() {

    /**
     * Chosen in setup; when false, selecting a folder first clears every other selection.
     */
    private var multiSelect = false
    private var createMode = false
    private val folderSubject: kb.b_2<FolderViewModel> = kb.b_2.m0()
    private var allFolders: MutableList<FolderViewModel> = ArrayList()
    /**
     * Ids selected when setup ran, in allFolders order; change detection and restoreSelection both
     * compare against this list.
     */
    private var initialIds: List<Long> = emptyList()
    private var visibleFolders: List<FolderViewModel> = emptyList()
    /**
     * Breadcrumb trail with the root first and the open folder last; until setup runs it is empty,
     * so goBack leaves the screen at once.
     */
    private var path: List<FolderViewModel> = emptyList()
    private val disposables = na.b_2()

    class FolderComparator<T> : Comparator<FolderViewModel> {
        override fun compare(o1: FolderViewModel, o2: FolderViewModel): Int {
            // compareValues places a null name before any non-null name.
            return compareValues(o1.name, o2.name)
        }
    }

    fun setup(list: List<FolderViewModel>, rootFolderName: String, multi: Boolean, create: Boolean) {
        allFolders = list
            .sortedWith(FolderComparator<FolderViewModel>())
            .toMutableList()
        // The ids are taken after sorting, so their order follows the sorted list used later by
        // selectedIds.
        initialIds = selectedIds(allFolders)
        val root = createRootFolder(rootFolderName)
        visibleFolders = childrenOf(allFolders, root)
        path = listOf(root)
        multiSelect = multi
        createMode = create
    }

    private fun selectedIds(folders: List<FolderViewModel>): List<Long> =
        folders.filter { it.isSelected }.map { it.id }

    fun goBack() {
        if (path.size > 1) {
            // For a path [root, A, B], this opens A and trims the path to [root, A].
            navigateTo(path[path.lastIndex - 1])
        } else {
            router.goBack()
        }
    }

    fun restoreSelection() {
        allFolders.forEach {
            it.isSelected = false
            it.hasSelectedChild = false
        }
        val toMark = ArrayList<FolderViewModel>()
        // Every saved id must still be in allFolders, because first throws NoSuchElementException
        // when nothing matches.
        val initialFolders = initialIds.map { id -> allFolders.first { it.id == id } }
        for (folder in initialFolders) {
            folder.isSelected = true
            FolderTreeUtils.collectDescendants(allFolders, toMark, folder.parentId)
        }
        toMark.forEach { it.hasSelectedChild = true }
        render()
    }

    fun createFolder(requestCode: String) {
        // Для корня (id = -1) передаётся 0
        val current = path[path.lastIndex].id.let { if (it > 0) it else 0L }
        router.showEditFolder(createMode, current, requestCode = requestCode)
    }

    fun onFolderAdded(model: FolderDTO?) {
        if (model == null) return
        val newFolder = FolderViewModel(model.id, model.parentId, model.name, false)
        allFolders.add(newFolder)
        // The new folder is added at the end of the visible list without re-sorting, whichever
        // folder is open.
        visibleFolders = visibleFolders + newFolder
        render()
    }

    fun expandFolders(expandFolder: Observable<FolderViewModel>) {
        val d = expandFolder
            .b0(schedulerProvider.getComputationScheduler())
            .Q(schedulerProvider.getComputationScheduler())
            .N { openFolder(it) }
            .Q(schedulerProvider.getMainThreadScheduler())
            .Y({ render() }, {})
        ib.b_2.a(d, disposables)
    }

    /**
     * Each item from the view is forwarded to publishFolder, so selection changes go through the
     * same folderSubject pipeline.
     */
    fun selectFolders(selectFolder: Observable<FolderViewModel>) {
        val d = selectFolder
            .Y({ publishFolder(it) }, {})
        ib.b_2.a(d, disposables)
    }

    override fun onFirstViewAttach() {
        render()
        // Each folder pushed by publishFolder has its selection toggled and the screen redrawn.
        val d = folderSubject
            .b0(schedulerProvider.getComputationScheduler())
            .N { toggleSelection(it) }
            .b0(schedulerProvider.getComputationScheduler())
            .Q(schedulerProvider.getMainThreadScheduler())
            .Y({ render() }, {})
        ib.b_2.a(d, disposables)
    }

    fun confirmSelection() {
        val selected = selectedIds(allFolders)
        // List equality depends on order, but both lists come from allFolders in the same order,
        // so an unchanged selection matches and the dialog simply closes.
        if (selected == initialIds) {
            router.goBack()
            return
        }
        viewState.showLoading()
        // The subscription is made before publishFolders is called, so the state produced for
        // these ids reaches handleResult.
        val d = selectFolderInteractor.state
            .Q(schedulerProvider.getMainThreadScheduler())
            .w { viewState.hideLoading() }
            .Y({ handleResult(it) }, { throwable: Throwable -> showError(throwable) })
        ib.b_2.a(d, disposables)
        selectFolderInteractor.publishFolders(selected)
    }

    private fun showError(throwable: Throwable) {
        viewState.showError(errorMessageFactory.toMessage(throwable))
    }

    private fun handleResult(state: SelectFolderState) {
        when (state) {
            is SelectFolderState.ProgressState -> router.goBack()

            is SelectFolderState.ErrorState -> {
                AppLogger.debug("Error update folders " + state, state.error, "APP_TAG")
                // A 422 status adds a second line with extra text to the operation-specific
                // message.
                val is422 = (state.error as? HttpException)?.code() == 422
                val message = when (state.operation) {
                    FolderOperation.ConfirmOperation -> localeManager.getString(R.string.error_folder_add)
                    FolderOperation.CancelOperation -> localeManager.getString(R.string.error_folder_copy)
                    FolderOperation.MoveOperation -> localeManager.getString(R.string.error_folder_delete)
                    FolderOperation.ResetOperation -> localeManager.getString(R.string.error_folder_update)
                }
                val fullMessage = if (is422) {
                    message + " \n" + localeManager.getString(R.string.error_folder_422)
                } else {
                    message
                }
                viewState.showError(fullMessage)
            }
        }
    }

    private fun render() {
        viewState.showFolders(path)
        // An empty level calls showContent instead of showing a list; a copy of visibleFolders is
        // passed otherwise.
        if (visibleFolders.isEmpty()) {
            viewState.showContent()
        } else {
            viewState.showFoldersWithSelection(visibleFolders.toList(), multiSelect)
        }
        updateButtons()
    }

    private fun updateButtons() {
        val selectedCount = allFolders.count { it.isSelected }
        // The apply button and the changed or unchanged state follow a comparison with initialIds,
        // not the selection count.
        val changed = selectedIds(allFolders) != initialIds
        if (changed) {
            viewState.showSelectionChanged()
            viewState.enableApplyButton()
        } else {
            viewState.showSelectionUnchanged()
            viewState.showApplyButton()
        }
        viewState.showErrorMessage(selectedCount)
    }

    private fun openFolder(folder: FolderViewModel) {
        path = path + folder
        visibleFolders = childrenOf(allFolders, folder)
    }

    private fun navigateTo(folder: FolderViewModel) {
        val d = ja.v
            .r {
                // Обрезаем путь до выбранной папки
                val index = path.indexOf(folder)
                // Only a strict ancestor in the path is accepted; if folder is already last or is
                // not in the path, nothing changes.
                if (index in 0 until path.size - 1) {
                    path = path.subList(0, index + 1)
                    visibleFolders = childrenOf(allFolders, folder)
                }
            }
            .D(schedulerProvider.getComputationScheduler())
            .v(schedulerProvider.getMainThreadScheduler())
            .B({ render() }, {})
        ib.b_2.a(d, disposables)
    }

    private fun toggleSelection(folder: FolderViewModel) {
        val nextState = !folder.isSelected

        // Если не multiSelect и мы выбираем folder -> сброс всех
        if (!multiSelect && nextState) {
            allFolders.forEach { it.isSelected = false }
        }

        // Выставляем выбор текущей папке
        folder.isSelected = nextState

        // Если multiSelect и у папки нет выбранных вложенных, обновляем отметку связанных папок
        if (multiSelect && !folder.hasSelectedChild) {
            val affected = LinkedHashSet<FolderViewModel>()
            FolderTreeUtils.collectDescendants(
                allFolders,
                affected,
                folder.parentId,
                nextState
            )
            affected.forEach { it.hasSelectedChild = nextState }
        }
    }

    private fun childrenOf(all: List<FolderViewModel>, parent: FolderViewModel): List<FolderViewModel> {
        // The root's children are folders whose parentId is null, so top-level folders are
        // expected to have no parent id.
        val parentId = if (parent.isRootFolder()) null else parent.id
        return all.filter { it.parentId == parentId }
    }

    private fun createRootFolder(rootName: String): FolderViewModel {
        // Id -1 marks the synthetic root; isRootFolder and createFolder both depend on this value.
        return FolderViewModel(-1L, null, rootName, false)
    }

    private fun FolderViewModel.isRootFolder(): Boolean =
        this.id == -1L

    /**
     * Every subscription made by this presenter is registered with disposables, and it is handed
     * back here.
     */
    override fun onDestroy() {
        disposables.e()
    }

    fun publishFolder(folder: FolderViewModel) {
        folderSubject.e(folder)
    }

    companion object
}
