/*
 * Manages a screen that recommends one saved folder to a chosen list of groups. setFolder should
 * run before the first view attach so the folder can be shown. Groups arrive through setGroups and
 * shrink through removeGroup, and each change re-renders the list and the count. recommendFolder
 * checks both inputs and shows localized errors if either is missing. It then sends the folder and
 * group ids to FolderActions with a callback that hides loading; on success it goes back and opens
 * the fade screen, and on failure it shows a mapped error.
 */
package ru.telralor.mes.collections.recommend.core.presenter

import app.error.ErrorMapper
import app.groups.view.FolderGroupsView
import app.injection.context.ResourceStrings
import folders.FolderActions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.R
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import schedulers.SchedulerProvider

class RecommendFolderPresenter(
    private val foldersInteractor: FolderActions,
    private val resourceStrings: ResourceStrings,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val mesRouter: AppRouter
) : MvpPresenter<FolderGroupsView>() {

    private val disposables = CompositeDisposable()
    private var folder: FolderViewModel? = null
    /**
     * A mutable copy owned by the presenter, so removeGroup can edit it without touching the
     * caller's list; it stays null until setGroups runs.
     */
    private var groups: MutableList<GroupViewModel>? = null

    private fun refreshGroups() {
        val groups = this.groups?.toList() ?: emptyList()
        // An empty or null list shows the select-group prompt rather than an empty list, and the
        // count is still sent, for example 0.
        if (groups.isEmpty()) {
            viewState.showSelectGroupPrompt()
        } else {
            viewState.showGroups(groups.toMutableList())
        }
        // update groups count in view
        viewState.showGroupCount(groups.size)
    }

    private fun showSavedFolder() {
        val folderToAttach: FolderViewModel = folder ?: return
        viewState.showFolder(folderToAttach)
    }

    fun setGroups(groups: List<GroupViewModel>?) {
        this.groups = groups?.toMutableList()
        refreshGroups()
    }

    fun proceedWithGroupIds() {
        // Hands the current ids to the selection screen; null groups become an empty list.
        val groups = (groups?.map { it.id } ?: emptyList())

        mesRouter.openSelection(groups)

    }

    fun recommendFolder() {
        val folderToRecommend = folder
        if (folderToRecommend == null) {
            val msg = resourceStrings.getString(R.string.error_recommend_empty_folder)
            viewState.showError(msg)
            return
        }

        val groups: List<Int> = this.groups?.map { it.id } ?: emptyList()
        if (groups.isEmpty()) {
            val msg = resourceStrings.getString(R.string.error_recommend_empty)
            viewState.showError(msg)
            return
        }

        viewState.showLoading()

        val disposable = foldersInteractor.assignGroups(folderToRecommend, groups)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally { viewState.hideLoading() }
            .subscribe({
                mesRouter.apply {
                    goBack()
                    openFadeScreen()
                }
            }, { error ->
                viewState.showError(errorMessageFactory.toMessage(error))
            })
        disposable.addTo(disposables)
    }

    fun removeGroup(viewModel: GroupViewModel) {
        // Removes by id, so every entry sharing that id is dropped, not just the same object.
        groups?.removeAll { it.id == viewModel.id }
        refreshGroups()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        showSavedFolder()
    }

    fun setFolder(folder: FolderViewModel?) {
        this.folder = folder
    }

    fun closeScreen() {
        mesRouter.goBack()
    }

    fun showInfoDialog() {
        viewState.showInfoDialog()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

}
