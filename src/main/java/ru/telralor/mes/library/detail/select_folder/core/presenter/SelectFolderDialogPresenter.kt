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
import folderselect.collectDescendants
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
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
    private val resourceStrings: ResourceStrings,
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
    private val folderSubject: PublishSubject<FolderViewModel> = PublishSubject.create()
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
    private val disposables = CompositeDisposable()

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
        folders.filter { it.selected }.map { it.id }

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
            it.selected = false
            it.childrenSelected = false
        }
        val toMark = ArrayList<FolderViewModel>()
        // Every saved id must still be in allFolders, because first throws NoSuchElementException
        // when nothing matches.
        val initialFolders = initialIds.map { id -> allFolders.first { it.id == id } }
        for (folder in initialFolders) {
            folder.selected = true
            allFolders.collectDescendants(toMark, folder.parentId)
        }
        toMark.forEach { it.childrenSelected = true }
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
            .subscribeOn(schedulerProvider.getComputationScheduler())
            .observeOn(schedulerProvider.getComputationScheduler())
            .doOnNext { openFolder(it) }
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ render() }, {})
        d.addTo(disposables)
    }

    /**
     * Each item from the view is forwarded to publishFolder, so selection changes go through the
     * same folderSubject pipeline.
     */
    fun selectFolders(selectFolder: Observable<FolderViewModel>) {
        val d = selectFolder
            .subscribe({ publishFolder(it) }, {})
        d.addTo(disposables)
    }

    override fun onFirstViewAttach() {
        render()
        // Each folder pushed by publishFolder has its selection toggled and the screen redrawn.
        val d = folderSubject
            .subscribeOn(schedulerProvider.getComputationScheduler())
            .doOnNext { toggleSelection(it) }
            .subscribeOn(schedulerProvider.getComputationScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ render() }, {})
        d.addTo(disposables)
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
        val d = selectFolderInteractor.getState()
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doOnEach { viewState.hideLoading() }
            .subscribe({ handleResult(it) }, { throwable: Throwable -> showError(throwable) })
        d.addTo(disposables)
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
                    FolderOperation.ConfirmOperation -> resourceStrings.getString(R.string.error_folder_add)
                    FolderOperation.CancelOperation -> resourceStrings.getString(R.string.error_folder_copy)
                    FolderOperation.MoveOperation -> resourceStrings.getString(R.string.error_folder_delete)
                    FolderOperation.ResetOperation -> resourceStrings.getString(R.string.error_folder_update)
                }
                val fullMessage = if (is422) {
                    message + " \n" + resourceStrings.getString(R.string.error_folder_422)
                } else {
                    message
                }
                viewState.showError(fullMessage)
            }
        }
    }

    private fun render() {
        viewState.showFolderPath(path)
        // An empty level calls showEmptyState instead of showing a list; a copy of visibleFolders is
        // passed otherwise.
        if (visibleFolders.isEmpty()) {
            viewState.showEmptyState()
        } else {
            viewState.showFoldersWithSelection(visibleFolders.toList(), multiSelect)
        }
        updateButtons()
    }

    private fun updateButtons() {
        val selectedCount = allFolders.count { it.selected }
        // The apply button and the changed or unchanged state follow a comparison with initialIds,
        // not the selection count.
        val changed = selectedIds(allFolders) != initialIds
        if (changed) {
            viewState.showCancelButton()
            viewState.enableApplyButton()
        } else {
            viewState.hideCancelButton()
            viewState.disableApplyButton()
        }
        viewState.showSelectedCount(selectedCount)
    }

    private fun openFolder(folder: FolderViewModel) {
        path = path + folder
        visibleFolders = childrenOf(allFolders, folder)
    }

    private fun navigateTo(folder: FolderViewModel) {
        val d = Single
            .fromCallable {
                // Обрезаем путь до выбранной папки
                val index = path.indexOf(folder)
                // Only a strict ancestor in the path is accepted; if folder is already last or is
                // not in the path, nothing changes.
                if (index in 0 until path.size - 1) {
                    path = path.subList(0, index + 1)
                    visibleFolders = childrenOf(allFolders, folder)
                }
            }
            .subscribeOn(schedulerProvider.getComputationScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ render() }, {})
        d.addTo(disposables)
    }

    private fun toggleSelection(folder: FolderViewModel) {
        val nextState = !folder.selected

        // Если не multiSelect и мы выбираем folder -> сброс всех
        if (!multiSelect && nextState) {
            allFolders.forEach { it.selected = false }
        }

        // Выставляем выбор текущей папке
        folder.selected = nextState

        // Если multiSelect и у папки нет выбранных вложенных, обновляем отметку связанных папок
        if (multiSelect && !folder.childrenSelected) {
            val affected = LinkedHashSet<FolderViewModel>()
            allFolders.collectDescendants(
                affected,
                folder.parentId,
                nextState
            )
            affected.forEach { it.childrenSelected = nextState }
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
        disposables.dispose()
    }

    fun publishFolder(folder: FolderViewModel) {
        folderSubject.onNext(folder)
    }

    companion object
}
