/*
 * Runs the my-materials folders screen. It loads the current folder's child folders and a paged
 * list of its materials together, shows each list as it arrives, and sends clicks to the router. A
 * subscription made at construction listens for folder changes and triggers a full reload.
 * setCurrentFolder must run before the first view attach, because folderId and isSystemFolder are
 * read when each load is built. Running work is kept in disposables, which every full reload and
 * onDestroy clear.
 */
package ru.telralor.mes.library.in_folders.core.presenter

import androidx.paging.PagedList
import library.card.LibraryCardViewModel
import app.error.ErrorInfo
import app.error.ErrorMapper
import app.library.filter.LibraryFilterState
import folders.FolderActions
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import ui.list.itemtype.ListItemType
import app.layout.ColumnMode
import app.injection.context.ResourceStrings
import materials3.MaterialsPagedLoader
import moxy.MvpPresenter
import navigation.AppRouter
import ui.message.NotificationType
import book.contributor.MaterialsRequest
import app.library.query.LibraryQueryBuilder
import user.roles.isAuthor
import user.roles.isPupil
import user.roles.isTeacher
import ru.telralor.mes.R
import ru.telralor.mes.library.core.presenter.BaseLibraryPresenter
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.library.in_folders.core.view.model.my_materials.ValdaLorFolderViewModel
import ru.telralor.mes.material_library.model.SortParams
import ru.telralor.mes.utils.UiUtils
import ext.rx.mapResults
import ext.rx.subscribeIgnoring
import schedulers.SchedulerProvider
import app.folder2.SelectFolderState
import app.di3.UserSessionData
import materials4.MaterialsFoldersView

class ValdaLorFoldersPresenter(
        private val foldersInteractor: FolderActions,
        private val schedulerProvider: SchedulerProvider,
        private val errorMessageFactory: ErrorMapper,
        private val router: AppRouter,
        private val userSessionData: UserSessionData,
        private val materialsPagedListBuilder: MaterialsPagedLoader,
        private val resourceStrings: ResourceStrings
)
    : MvpPresenter<MaterialsFoldersView>() {

    /**
     * Zero means the root folder. addFilterItems and createMaterialsObservable both branch on it.
     */
    private var folderId: Long = 0
    /**
     * Copied from the folder's isFromShared flag. When true, the materials request uses filterMode
     * 1 and no user id.
     */
    private var isSystemFolder: Boolean = false
    /**
     * Holds load, delete and posted error tasks, so clearing it cancels all of them at once.
     */
    private val disposables = CompositeDisposable()
    // Изменения папок помечают данные для перезагрузки
    private val foldersSubscription = foldersInteractor
            .observeSelectFolderState()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                    ::markLoadPending,
                    ::ignoreError
            )

    /**
     * Set by each folder change and reset after the reload it asks for has started.
     */
    private var loadPending = false



    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        // The folder-change subscription is kept outside disposables so that the clear() at the
        // start of each reload does not stop it, which is why it needs its own dispose here.
        foldersSubscription.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadFoldersAndMaterials()
    }

    override fun attachView(view: MaterialsFoldersView?) {
        super.attachView(view)
        loadIfPending()
    }

    fun openFolder(folderViewModel: FolderViewModel) {
        router.showEditFolder(
                false,
                folder = folderViewModel
        )
    }

    fun openFolderEditor(folderViewModel: FolderViewModel) {
        router.openFolder(folderViewModel)
    }

    fun onMaterialClick(materialViewModel: LibraryCardViewModel) {
        // createScreen may return null, and in that case the click does nothing.
        BaseLibraryPresenter.createScreen(materialViewModel)?.let { router.navigate(it) }
    }

    fun setCurrentFolder(folderViewModel: FolderViewModel?) {
        // A null folder means the root: id 0 and not shared.
        folderId = folderViewModel?.id ?: 0L
        isSystemFolder = folderViewModel?.fromShared == true
    }

    private fun loadIfPending() {
        if (loadPending) {
            loadFoldersAndMaterials()
            loadPending = false
        }
    }

    private fun loadFoldersAndMaterials() {
        // Drops any in-flight load, delete or posted error first, so a slower earlier request
        // cannot overwrite the new results.
        disposables.clear()
        viewState.showLoading()
        val folders = loadFolders().toObservable()
        val materials = createMaterialsObservable()
        // The folder source is a Single, so zip emits at most one pair. Both lists reach the view
        // earlier, through doOnSuccess and doOnNext.
        Observable
                .zip(folders,
                        materials,
                        { t1, t2 ->
                            t1 to t2
                        })
                .subscribe(
                        ::onFoldersAndMaterialsLoaded,
                        ::onLoadError
                )
                .addTo(disposables)
    }

    private fun onFoldersAndMaterialsLoaded(pair: Pair<List<ValdaLorFolderViewModel>, PagedList<LibraryCardViewModel>>) {
        val folders = pair.first
        val materials = pair.second
        // The folder list here already contains the added header, filter and separator items. At
        // the root, for a teacher or author, it is therefore never empty, and the empty state
        // cannot appear there.
        if (folders.isEmpty() && materials.isEmpty()) {
            viewState.showEmptyState()
        }
    }

    private fun onLoadError(throwable: Throwable) {
        viewState.showError(errorMessageFactory.toErrorInfo(throwable))
    }

    fun deleteFolder(folderViewModel: FolderViewModel) {
        // Loading stays on until the reload in onFolderDeleted finishes, or until
        // onFolderDeleteError hides it.
        viewState.showLoading()
        foldersInteractor.deleteFolder(folderViewModel.id)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                        ::onFolderDeleted,
                        ::onFolderDeleteError
                )
                .addTo(disposables)
    }

    private fun onFolderDeleted() {
        UiUtils.showMessageRes(R.string.success_remove_folder, NotificationType.Success)
        // Only folders are reloaded after a delete, and the materials list stays as it is. The
        // doFinally in reloadFolders hides the loading indicator.
        reloadFolders()
    }

    private fun onFolderDeleteError(throwable: Throwable) {
        viewState.hideLoading()
        viewState.showError(errorMessageFactory.toErrorInfo(throwable))
    }

    private fun reloadFolders() {
        loadFolders()
                .doOnError { onFoldersLoadError(it) }
                .doFinally { hideLoading() }
                .subscribeIgnoring()
                .addTo(disposables)
    }

    private fun hideLoading() {
        viewState.hideLoading()
    }

    private fun onFoldersLoadError(e: Throwable) {
        viewState.showError(errorMessageFactory.toErrorInfo(e))
    }

    private fun loadFolders(): Single<List<ValdaLorFolderViewModel>> {
        // Wraps the raw folders on the computation scheduler, then adds headers, filter items and
        // a trailing separator, in that order. For example, at the root for a teacher with 3
        // columns and folders f1, f2, the result is: published, not published, TITLE, SEPARATOR,
        // SEPARATOR, f1, f2, SEPARATOR.
        return foldersInteractor.getFolders(false, folderId)
                .observeOn(schedulerProvider.computationScheduler)
                .mapResults { ValdaLorFolderViewModel(it) }
                .map(::addFolderHeaders)
                .map(::addFilterItems)
                .map(::appendSeparator)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .doOnSuccess(::showFolders)
    }

    private fun showFolders(folders: List<ValdaLorFolderViewModel>) {
        // Loading is hidden only for a non-empty list, but the list is always passed to the view.
        if (folders.isNotEmpty()) {
            viewState.hideLoading()
        }
        viewState.showFolders(folders)
    }

    private fun addFolderHeaders(folders: List<ValdaLorFolderViewModel>): List<ValdaLorFolderViewModel> {
        return if (folders.isNotEmpty()) {
            // The header fills exactly one row: TITLE followed by count - 1 separators. With count
            // 3, i takes the values 2 and 3, which gives two separators. With count 1, only TITLE
            // is added.
            val foldersWithHeaders: MutableList<ValdaLorFolderViewModel> =
                    mutableListOf(ValdaLorFolderViewModel(ListItemType.TITLE))
            var i = 1
            val count = ColumnMode.create().columns
            while (++i <= count) {
                foldersWithHeaders.add(ValdaLorFolderViewModel(ListItemType.SEPARATOR))
            }
            foldersWithHeaders.addAll(folders)
            foldersWithHeaders
        } else {
            // Ничего не добавляем
            folders
        }
    }

    private fun addFilterItems(folders: List<ValdaLorFolderViewModel>): List<ValdaLorFolderViewModel> {
        // These items are added even when there are no folders. An empty folder list at the root
        // therefore becomes published, not published and a separator.
        val isRootForCurrentUser = folderId == 0L
        val hasPermissionToSeeFolders = userSessionData.isTeacher() || userSessionData.isAuthor()
        return if (isRootForCurrentUser && hasPermissionToSeeFolders) {
            val published = ValdaLorFolderViewModel(
                    ListItemType.FILTER_PUBLISHED,
                    resourceStrings.getString(R.string.published)
            )
            val unpublished = ValdaLorFolderViewModel(
                    ListItemType.FILTER_NOT_PUBLISHED,
                    resourceStrings.getString(R.string.not_published)
            )
            listOf(published, unpublished) + folders
        } else {
            // Ничего не добавляем
            folders
        }
    }

    private fun appendSeparator(folders: List<ValdaLorFolderViewModel>): List<ValdaLorFolderViewModel> {
        return if (folders.isNotEmpty()) {
            folders + listOf(ValdaLorFolderViewModel(ListItemType.SEPARATOR))
        } else {
            // пустой список
            folders
        }
    }

    private fun createMaterialsObservable(): Observable<PagedList<LibraryCardViewModel>> {
        val request = createMaterialsRequest()
        return materialsPagedListBuilder.buildObservable2(
                request,
                schedulerProvider.newThreadScheduler,
                schedulerProvider.mainThreadScheduler,
                ::loadingListener,
                ::pagedListLoadingErrorListener,
                if (folderId == 0L) emptyList() else null
        )
                .observeOn(schedulerProvider.mainThreadScheduler)
                .doOnNext { materials -> showMaterials(materials) }
    }

    private fun showMaterials(materials: PagedList<LibraryCardViewModel>) {
        // As in showFolders, loading is hidden only for a non-empty page, but the page is always
        // shown.
        if (materials.isNotEmpty()) {
            viewState.hideLoading()
        }
        viewState.showPage(materials)
    }

    private fun loadingListener(isLoading: Boolean, initial: Boolean) {
        // Only the initial load toggles the indicator. The change is posted to the UI scheduler
        // rather than run on the caller's thread.
        if (initial) {
            schedulerProvider.mainThreadScheduler.scheduleDirect {
                setLoading(isLoading)
            }
        }
    }

    private fun pagedListLoadingErrorListener(throwable: Throwable, isMainError: Boolean) {
        schedulerProvider.mainThreadScheduler.scheduleDirect {
            showErrorMessage(throwable, isMainError)
        }.addTo(disposables)
    }

    private fun setLoading(isLoading: Boolean) =
            viewState.setLoading(isLoading)

    private fun showErrorMessage(throwable: Throwable, isMainError: Boolean) {
        val errorInfo: ErrorInfo = errorMessageFactory.toErrorInfo(throwable)
        // Main errors are shown as mapped. For any other error, internetAbsent is cleared before
        // the error is shown.
        if (isMainError) {
            viewState.showError(errorInfo)
        } else {
            val noInternetConnectionErrorInfo = errorInfo.copy(internetAbsent = false)
            viewState.showError(noInternetConnectionErrorInfo)
        }
    }

    private fun createMaterialsRequest(): MaterialsRequest {
        // This block overrides the mode 2 set by buildFolderSearchParams: it becomes 1 for a
        // shared folder and 2 otherwise. The query is blank and the sort uses default SortParams.
        val searchParams = buildFolderSearchParams().apply {
            query = ""
            sortParams = SortParams()
            mode = if (isSystemFolder) 1 else 2
        }
        val query = LibraryQueryBuilder.buildRequestParams(
                searchParams,
                userId = (if (isSystemFolder) null else userSessionData.userId),
                isStudent = userSessionData.isPupil()
        )
        return MaterialsRequest().fromQuery(query, false)
    }

    private fun buildFolderSearchParams(): LibraryFilterState =
            LibraryFilterState().apply {
                mode = 2
                duration = this@ValdaLorFoldersPresenter
                        .folderId
            }

    private fun markLoadPending(state: SelectFolderState) {
        loadPending = true
        loadIfPending()
    }

    private fun ignoreError(throwable: Throwable) {
        // ignore
    }

    fun onFolderClick(folderViewModel: ValdaLorFolderViewModel) {
        when (folderViewModel.type) {
            // Titles and separators fall through to the else branch and are ignored. Each filter
            // item passes its own name to PresetFilter.forModerationStatus.
            ListItemType.OWN, ListItemType.SYSTEM -> {
                router.openFolderPicker(folderViewModel.toFolderViewModel(), false)
            }
            ListItemType.FILTER_PUBLISHED -> {
                PresetFilter
                        .forModerationStatus(MaterialModerationStatus.ACCEPTED, folderViewModel.name)
                        .let { router.openPresetFilter(it) }
            }
            ListItemType.FILTER_NOT_PUBLISHED -> {
                PresetFilter
                        .forModerationStatus(MaterialModerationStatus.FOR_APPROVAL, folderViewModel.name)
                        .let { router.openPresetFilter(it) }
            }
            else -> {
                // Игнорируем
            }
        }
    }
}
