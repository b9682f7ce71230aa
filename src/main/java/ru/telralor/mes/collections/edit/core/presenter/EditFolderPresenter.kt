/*
 * Backs a folder name screen that either creates a folder or renames an existing one.
 * setFolderArgs should run before the first view attach, because onFirstViewAttach shows the
 * stored folder's name and submitName chooses create or update from that folder, using the stored
 * publish flag and parent id. Both requests come from FolderActions and are given the main-thread
 * scheduler. Their callbacks call analytics, hide loading, then pass the result to showFolder or a
 * mapped message to showError. Each subscription is added to disposables.
 */
package ru.telralor.mes.collections.edit.core.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.actions.AppActions
import app.error.ErrorMapper
import app.injection.context.ResourceStrings
import app.view3.FolderView
import folders.FolderActions
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.R
import ru.telralor.mes.library.core.view.model.FolderViewModel
import schedulers.SchedulerProvider

@InjectViewState
class EditFolderPresenter(
    private val foldersInteractor: FolderActions,
    private val resourceStrings: ResourceStrings,
    private val analytics: AppActions,
    private val router: AppRouter,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper
) : MvpPresenter<FolderView>() {

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Null selects create mode; a folder selects edit mode for that folder.
     */
    private var folder: FolderViewModel? = null
    private var isPublished: Boolean = false
    private var parentId: Long = 0

    private fun createFolder(name: String) {
        viewState.showLoading()
        val disposable = foldersInteractor.addFolder(name, isPublished, parentId)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doOnSuccess { analytics.openMap() }
            .doFinally { viewState.hideLoading() }
            .subscribe({ dto -> viewState.showFolder(dto) }, { error ->
                viewState.showError(errorMessageFactory.toMessage(error))
            })

        disposable.addTo(disposables)
    }

    private fun updateFolder(name: String) {
        val currentFolder = folder
        // Without a folder there is nothing to update, so the screen just closes.
        if (currentFolder == null) {
            closeScreen()
            return
        }
        viewState.showLoading()
        val disposable = foldersInteractor.updateFolder(name, isPublished, currentFolder)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doOnSuccess { analytics.signIn() }
            .doFinally { viewState.hideLoading() }
            .subscribe({ dto -> viewState.showFolder(dto) }, { error ->
                viewState.showError(errorMessageFactory.toMessage(error))
            })

        disposable.addTo(disposables)
    }

    fun setFolderArgs(isPublished: Boolean, parentId: Long, folder: FolderViewModel?) {
        this.isPublished = isPublished
        this.parentId = parentId
        this.folder = folder
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        folder?.let { viewState.showMessage(it.name) }
    }

    fun submitName(name: String) {
        when {
            name.isEmpty() -> viewState.showError(resourceStrings.getString(R.string.empty_collection_name))
            // This is checked after the emptiness test, so an unchanged name closes the screen
            // with no request. A null folder never equals a name, so create mode falls through to
            // the later branches.
            folder?.name == name -> closeScreen()
            folder != null -> updateFolder(name)
            else -> createFolder(name)
        }
    }

    fun closeScreen() {
        router.exit()
    }

    override fun onDestroy() {
        disposables.clear()
    }

}
