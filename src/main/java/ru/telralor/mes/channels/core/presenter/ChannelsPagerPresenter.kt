/*
 * Runs the channels page that hosts the all-channels and subscribed-channels lists. On the first
 * attach it loads publishers and starts listening to ChannelActions.actions, reloading on Reset,
 * Refresh or Update. Each load keeps only legal entities and stores them in publishers. It then
 * reapplies the last search query before both child presenters get the result and the tab gets the
 * subscribed count. Search text goes through filterByName against the stored list, so searching
 * never triggers a new load.
 */
package ru.telralor.mes.channels.core.presenter

import channelactions.ChannelsAction
import app.channels.ChannelActions
import channels.ui.ChannelsView
import app.error.ErrorInfo
import app.error.ErrorMapper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.logging.AppLogger
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

/**
 * Реализация логики страницы списка всех каналов
 */
@InjectViewState
class ChannelsPagerPresenter(
    private val channelsInteractor: ChannelActions,
    private val schedulerProvider: SchedulerProvider,
    private val menuController: NavigationMenuStore,
    private val errorMessageFactory: ErrorMapper,
    private val allChannelsPresenter: AllChannelsPresenter,
    private val subscribedChannelsPresenter: SubscribedChannelsPresenter,
    private val router: AppRouter
) : MvpPresenter<ChannelsView>() {

    private val disposables = CompositeDisposable()

    private val searchDisposables = CompositeDisposable()

    private var publishers: List<PublisherDTO> = emptyList()

    private var searchQuery: String = ""


    /**
     * Runs on every attach, so the channels menu item is selected again each time the view comes
     * back.
     */
    override fun attachView(view: ChannelsView) {
        super.attachView(view)
        menuController.select(
            NavigationMenuStore.NavigationMenuItem.CHANNELS
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadPublishers()

        channelsInteractor.actions
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onChannelsAction, ::logError)
            .addTo(disposables)
    }

    fun bindSearch(observable: Observable<CharSequence>) {
        searchDisposables.clear()
        observable
            .debounce(350, TimeUnit.MILLISECONDS)
            .map(::searchByText)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onSearchResults)
            .addTo(searchDisposables)
    }

    override fun onDestroy() {
        searchDisposables.clear()
        disposables.clear()
        super.onDestroy()
    }

    fun reload() {
        loadPublishers()
    }

    private fun reloadChildren() {
        allChannelsPresenter.reload()
        subscribedChannelsPresenter.reload()
    }

    private fun loadPublishers() {
        // Both lists show loading until onPublishersLoaded or the error path replaces it.
        showLoading()
        channelsInteractor.loadPublishers()
            .map(::filterLegalEntities)
            .doOnSuccess(::storePublishers)
            .map(::filterPublishersByQuery)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onPublishersLoaded, ::onLoadError)
            .addTo(disposables)
    }

    private fun filterLegalEntities(publishingHouses: List<PublisherDTO>): List<PublisherDTO> {
        return publishingHouses.filter { it.legalEntity }
    }

    private fun onPublishersLoaded(list: List<PublisherDTO>) {
        // Each child hides its loading state before receiving the new list.
        reloadChildren()
        allChannelsPresenter.showPublishers(list)
        subscribedChannelsPresenter.showPublishers(list)

        // For example, three publishers with two subscribed give showTab(2).
        val subscribeCount = list.count { it.isSubscribe }
        viewState.showTab(subscribeCount)
    }

    private fun onLoadError(e: Throwable) {
        val errorInfo = errorMessageFactory.toErrorInfo(e)
        handleErrorMessage(errorInfo)
    }

    /**
     * Other action types are ignored.
     */
    private fun onChannelsAction(action: ChannelsAction) {
        when (action) {
            is ChannelsAction.Reset -> reload()
            is ChannelsAction.Refresh -> reload()
            is ChannelsAction.Update -> reload()
            else -> Unit
        }
    }

    private fun filterByName(query: String): List<PublisherDTO> {
        // Saving the query lets the next load reapply it through filterPublishersByQuery.
        searchQuery = query
        return if (query.isEmpty()) {
            publishers
        } else {
            // Case is ignored, so "math" matches "Applied Math". A publisher with a null name
            // never matches.
            publishers.filter { item ->
                item.name?.let { name ->
                    name.contains(query, ignoreCase = true)
                } ?: false
            }
        }
    }

    private fun handleErrorMessage(errorInfo: ErrorInfo) {
        // Without internet, each child shows its no-internet view and the pager shows no message.
        // Any other error shows the message and empties both lists.
        if (errorInfo.internetAbsent) {
            allChannelsPresenter.showNotAuthorizedMessage()
            subscribedChannelsPresenter.showNotAuthorizedMessage()
        } else {
            viewState.showError(errorInfo.message)
            allChannelsPresenter.showEmptyState()
            subscribedChannelsPresenter.showEmptyState()
        }
    }

    private fun showLoading() {
        allChannelsPresenter.showLoadingState()
        subscribedChannelsPresenter.showLoadingState()
    }

    private fun onSearchResults(list: List<PublisherDTO>) {
        allChannelsPresenter.showPublishers(list)
        subscribedChannelsPresenter.showPublishers(list)

        val subscribeCount = list.count { it.isSubscribe }
        viewState.showTab(subscribeCount)
    }

    /**
     * Holds the full legal-entity list so later searches can filter it without reloading.
     */
    private fun storePublishers(list: List<PublisherDTO>) {
        this.publishers = list
    }

    private fun filterPublishersByQuery(list: List<PublisherDTO>): List<PublisherDTO> {
        return filterByName(searchQuery)
    }

    private fun logError(e: Throwable) {
        AppLogger.debug("Error receive subscribe action publish house", e, TAG)
    }

    private fun searchByText(text: CharSequence): List<PublisherDTO> {
        return filterByName(text.toString())
    }

    companion object {
        private const val TAG = "APP_TAG"
    }
}
