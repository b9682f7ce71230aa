/*
 * Drives a folder screen that shows either the top-level collections or, once a folder is
 * selected, that folder's subfolders together with its paged materials. Every load goes through
 * loadContent, which picks the branch from the selected folder id, where 0 means no folder.
 * viewDisposables holds the current load and its paging callbacks, and has clear() called at the
 * start of each load. destroyDisposables holds the folder-state observation and deletions. The
 * folder and mode stored by setSelectedFolder only take effect at the next load.
 */
package ru.telralor.mes.collections.core.presenter

import androidx.compose.runtime.internal.StabilityInferred
import library.card.LibraryCardViewModel
import app.error.ErrorInfo
import app.error.ErrorMapper
import ext.rx.mapResults
import app.library.filter.LibraryFilterState
import folders.FolderActions
import app.folder2.SelectFolderState
import io.reactivex.Observable
import io.reactivex.Single
import materials3.MaterialsPagedLoader
import navigation3.NavigationMenuStore
import ui.message.NotificationType
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import app.library.query.LibraryQueryBuilder
import book.contributor.MaterialsRequest
import user.roles.UserTypeChecks
import ru.telralor.mes.R
import ru.telralor.mes.library.core.presenter.BaseLibraryPresenter
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.utils.UiUtils
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.ui.folders.FolderView
import androidx.paging.PagedList

@InjectViewState
@StabilityInferred(parameters = 0)
class CollectionsPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val router: AppRouter,
    private val materialsPagedListBuilder: MaterialsPagedLoader,
    private val userSessionData: UserSessionData,
    private val foldersInteractor: FolderActions,
    private val menuController: NavigationMenuStore
) : MvpPresenter<FolderView>() {

    private var selectedFolder: FolderViewModel? = null
    private var isFolderMode = false

    private var needsReload = false
    private var isLoading = false

    private val destroyDisposables = CompositeDisposable()
    private val viewDisposables = CompositeDisposable()

    /**
     * Any emission of the folder-state stream marks a reload and runs it at once. Errors from this
     * stream are dropped by ignoreError.
     */
    init {
        foldersInteractor.observeSelectFolderState()
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(::onFoldersLoaded, ::ignoreError)
            .addTo(destroyDisposables)
    }

    fun createFolder() {
        router.showEditFolder(isFolderMode, getSelectedFolderId())
    }

    fun onFolderCreated(folderDTO: FolderDTO?) {
        loadContent()
    }

    fun openFolder(folder: FolderViewModel) {
        router.openFolder(folder, isFolderMode)
    }

    fun goBack() {
        router.goBack()
    }

    /**
     * System folders cannot be edited and get an error instead of the editor. openFolderSettings
     * follows the same rule.
     */
    fun editFolder(folder: FolderViewModel) {
        if (!folder.isSystem) {
            router.showEditFolder(isFolderMode, getSelectedFolderId(), folder)
        } else {
            UiUtils.showErrorRes(R.string.error_edit_system_folder)
        }
    }

    /**
     * True only for a guest session viewing a textbook card.
     */
    fun canEdit(element: LibraryCardViewModel): Boolean =
        UserTypeChecks.isGuest(userSessionData) && element.isTextbook

    /**
     * System folders are refused with an error. Other deletions go into destroyDisposables, so the
     * clear() call a reload makes on viewDisposables does not reach a running delete.
     */
    fun deleteFolder(folder: FolderViewModel) {
        if (!folder.isSystem) {
            viewState.showLoading()
            foldersInteractor.deleteFolder(folder.id)
                    .observeOn(schedulerProvider.mainThreadScheduler)
                    .subscribe(::onFolderDeleted, ::onFolderDeleteError)
            .addTo(destroyDisposables)
        } else {
            UiUtils.showErrorRes(R.string.error_remove_system_folder)
        }
    }

    fun openFolderSettings(folder: FolderViewModel) {
        if (!folder.isSystem) router.openFolder(folder)
        else UiUtils.showErrorRes(R.string.error_edit_system_folder)
    }

    fun openMaterial(material: LibraryCardViewModel) {
        BaseLibraryPresenter.createScreen(material)?.let { router.navigate(it) }
    }

    /**
     * Only stores the folder and mode and updates the header. Nothing reloads until the next
     * loadContent call.
     */
    fun setSelectedFolder(folder: FolderViewModel?, folderMode: Boolean) {
        selectedFolder = folder
        isFolderMode = folderMode
        if (folder != null) {
            viewState.showParentLayoutText(folder.name)
        } else {
            viewState.hideParentLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyDisposables.clear()
        viewDisposables.clear()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadContent()
    }

    /**
     * Runs on every attach, not just the first. It hides the navigation menu item, then performs
     * any reload still marked by needsReload.
     */
    override fun attachView(view: FolderView?) {
        super.attachView(view)
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
        reloadIfNeeded()
    }

    private fun reloadIfNeeded() {
        if (needsReload) {
            loadContent()
            needsReload = false
        }
    }

    /**
     * Calls clear() on viewDisposables before starting either branch. A selected folder id of 0 loads
     * the collection list, and any other id, e.g. 42, loads subfolders plus materials.
     */
    private fun loadContent() {
        viewState.showLoading()
        viewDisposables.clear()
        if (getSelectedFolderId() != 0L) loadMaterials() else loadCollections()
    }


    private fun ignoreError(throwable: Throwable?) {}

    private fun loadCollections() {
        getCollections()
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(::onCollectionsLoaded, ::onCollectionsError)
            .addTo(viewDisposables)
    }

    private fun onCollectionsLoaded(folders: List<FolderViewModel>) {
        viewState.hideLoading()
        if (folders.isEmpty()) viewState.showEmptyState()
        else viewState.showFolders(folders)
    }

    private fun onFolderDeleted() {
        UiUtils.showMessageRes(R.string.success_remove_collection, NotificationType.Success)
        loadContent()
    }


    /**
     * Builds paging parameters from the folder filter plus the user's id and pupil flag. isLoading
     * is passed through as it stands.
     */
    private fun createMaterialRequest(): MaterialsRequest {
        val filter = LibraryQueryBuilder.buildRequestParams(
            createFolderRequest(),
            userId = userSessionData.userId,
            isStudent = UserTypeChecks.isPupil(userSessionData)
        )

        return MaterialsRequest().fromQuery(filter, isLoading)
    }

    /**
     * Uses the current mode and folder id, so folder mode with folder 42 asks foldersInteractor
     * for (true, 42). Each result is wrapped in a FolderViewModel.
     */
    private fun getCollections(): Single<List<FolderViewModel>> =
        foldersInteractor.getFolders(isFolderMode, getSelectedFolderId())
            .mapResults { FolderViewModel(it) }

    private fun getSelectedFolderId(): Long =
        selectedFolder?.id ?: 0L

    /**
     * Mode 1 means folder mode and 2 otherwise. The folder id goes through setDuration, so a
     * non-folder view of folder 42 gives mode 2 and duration 42.
     */
    private fun createFolderRequest(): LibraryFilterState {
        val filterState = LibraryFilterState()
        filterState.mode = if (isFolderMode) 1 else 2
        filterState.duration = getSelectedFolderId()

        return filterState
    }

    /**
     * Pairs the folder list with the paged materials stream through Observable.combineLatest and
     * combineFoldersAndMaterials. The loader gets newThreadScheduler, the ui scheduler and the two
     * listeners below, and the pair is handled on ui.
     */
    private fun loadMaterials() {
        val request = createMaterialRequest()
        Observable.combineLatest(
                getCollections().toObservable(),
                materialsPagedListBuilder
                    .buildObservable2(
                        request,
                        schedulerProvider.newThreadScheduler,
                        schedulerProvider.mainThreadScheduler,
                        { loading, showLoader -> loadingListener(loading, showLoader) },
                        { error, showLoader -> pagedListLoadingErrorListener(error, showLoader) }
                    ),
                { folders, materials -> combineFoldersAndMaterials(folders, materials) }
            )
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(::onFoldersAndMaterialsLoaded, ::onLoadError)
            .addTo(viewDisposables)
    }

    /**
     * The showLoader flag is ignored here. The error report is added to viewDisposables, so it
     * belongs to the current load.
     */
    private fun pagedListLoadingErrorListener(
        error: Throwable,
        showLoader: Boolean
    ) {
        schedulerProvider.mainThreadScheduler.scheduleDirect {
                reportError(error)
            }
            .addTo(viewDisposables)
    }

    /**
     * Only paging events with showLoader true touch the view, toggling the refresh indicator
     * through the ui scheduler.
     */
    private fun loadingListener(
        loading: Boolean,
        showLoader: Boolean
    ) {
        if (showLoader) {
            schedulerProvider.mainThreadScheduler.scheduleDirect { showLoading(loading) }
        }
    }

    // Paging errors are always shown as a regular error, never as the no-internet state.
    private fun reportError(error: Throwable) {
        viewState.showError(errorMessageFactory.toErrorInfo(error).copy(internetAbsent = false))
    }

    private fun showLoading(loading: Boolean) {
        viewState.setRefreshing(loading)
    }

    private fun onCollectionsError(error: Throwable) {
        handleError(errorMessageFactory.toErrorInfo(error))
    }

    /**
     * Delete errors hide the loader and go to the view's error display even when the internet is
     * absent, unlike handleError.
     */
    private fun onFolderDeleteError(error: Throwable) {
        viewState.hideLoading()
        viewState.showError(errorMessageFactory.toErrorInfo(error))
    }

    /**
     * Shared by the collection load and the combined load. Missing internet switches the view to
     * its no-internet state, and any other error is shown as a message through UiUtils.
     */
    private fun handleError(errorInfo: ErrorInfo) {
        if (!errorInfo.internetAbsent) {
            viewState.hideLoading()
            UiUtils.showError(errorInfo.message)
        } else {
            viewState.showNoInternet()
        }
    }

    /**
     * The emitted state is not used. Any emission sets needsReload and reloads at once, which also
     * clears the flag.
     */
    private fun onFoldersLoaded(selectFolderState: SelectFolderState) {
        needsReload = true
        reloadIfNeeded()
    }

    /**
     * Folders are always shown, even when empty. Materials appear when materials.size is positive,
     * and the empty state appears only when no folders came back and size is not positive, e.g. 0
     * folders with size 0.
     */
    private fun onFoldersAndMaterialsLoaded(
        foldersAndMaterials: Pair<List<FolderViewModel>, PagedList<LibraryCardViewModel>>
    ) {
        viewState.hideLoading()
        val folders = foldersAndMaterials.first
        val materials = foldersAndMaterials.second
        viewState.showFolders(folders)
        if (materials.size > 0) {
            viewState.showData(materials)
        } else if (folders.isEmpty()) {
            viewState.showEmptyState()
        }
    }

    private fun combineFoldersAndMaterials(
        folders: List<FolderViewModel>,
        materials: PagedList<LibraryCardViewModel>
    ): Pair<List<FolderViewModel>, PagedList<LibraryCardViewModel>> =
        folders to materials

    private fun onLoadError(error: Throwable) {
        handleError(errorMessageFactory.toErrorInfo(error))
    }

}
