/*
 * Loads the children info when the first view attaches and shows a loading indicator that is
 * hidden however the request ends. On success it shows the list and the selected child's
 * profileId, or 0 when no child is selected. On failure it shows an error text built by
 * NetworkErrorMapper. Every attach hides the navigation menu. removeChild selects the given child
 * in the interactor and then marks that child on the view.
 */
package ru.telralor.mes.profile.children.core.presenter

import app.childselection.ChildrenInteractor
import app.child.Child
import app.child.ChildrenInfo
import app.testspec.view.TestSpecView
import di.session.NetworkErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import schedulers.SchedulerProvider

@InjectViewState
class ChildrenPresenter(
    private val router: AppRouter,
    private val interactor: ChildrenInteractor,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val menuController: NavigationMenuStore,
    ) : MvpPresenter<TestSpecView>() {

    private val disposables = CompositeDisposable()

    private fun loadChildren() {
        viewState.showLoading()
        interactor.childState
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doFinally(viewState::hideLoading)
            .subscribe(
                ::onChildrenLoaded,
                ::onChildrenLoadError
            )
            .addTo(disposables)
    }

    private fun onChildrenLoaded(childrenInfo: ChildrenInfo) {
        viewState.showChildren(childrenInfo)
        viewState.showSelectedProfileId(childrenInfo.selected?.profileId ?: 0)
    }

    private fun onChildrenLoadError(throwable: Throwable) {
        viewState.showError(errorMessagesFactory.toMessage(throwable))
    }

    override fun attachView(view: TestSpecView?) {
        super.attachView(view)

        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    }

    fun onBackClicked() {
        router.goBack()

    }

    fun removeChild(child: Child) {
        // The view is updated directly from the passed child; the list is not reloaded.
        interactor.selectChild(child)
        viewState.showSelectedProfileId(child.profileId)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadChildren()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
