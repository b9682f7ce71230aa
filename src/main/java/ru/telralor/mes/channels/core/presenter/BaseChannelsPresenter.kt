/*
 * Holds the behaviour shared by the all-channels and subscribed-channels lists. Subclasses only
 * implement prepareItems, which showPublishers uses to choose the rows or fall back to the empty
 * state. Subscribe and unsubscribe calls go through ChannelActions, are skipped for guest users,
 * deliver results on the main thread and are kept in disposables. The remaining methods let
 * ChannelsPagerPresenter push loading, empty and error states into this list's view.
 */
package ru.telralor.mes.channels.core.presenter

import app.channels2.ChannelListView
import app.channels.ChannelActions
import app.error.ErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.channels.core.repository.model.SubscriptionDTO
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import schedulers.SchedulerProvider
import app.di3.UserSessionData

abstract class BaseChannelsPresenter(
    private val channelsInteractor: ChannelActions,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val router: AppRouter,
    private val userSessionData: UserSessionData
) : MvpPresenter<ChannelListView>() {

    private val disposables = CompositeDisposable()

    /**
     * Returns true for a signed-in user. For a guest it shows the guest-locked dialog and returns
     * false, which makes subscribe and unsubscribe do nothing.
     */
    fun isAuthorized(): Boolean {
        val isGuest = userSessionData.isGuest
        if (isGuest) {
            viewState.showGuestLockedDialog()
        }

        return !isGuest
    }

    fun openChannelFilter(item: PublisherDTO) {
        val filter = PresetFilter.forPublishingHouseShortName(
            item.id, item.name ?: "",
            item.getShortName(), item.isSubscribe
        )
        router.openPresetFilter(filter)
    }

    fun subscribe(channelId: Long) {
        if (!isAuthorized()) {
            return
        }

        channelsInteractor.getSubscription(channelId)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onSubscribed, ::onSubscribeError)
            .addTo(disposables)
    }

    fun unsubscribe(channelId: Long, subscriptionId: Long) {
        if (!isAuthorized()) {
            return
        }

        channelsInteractor.changeSubscription(channelId, subscriptionId)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onUnsubscribed, ::onUnsubscribeError)
            .addTo(disposables)
    }

    fun showPublishers(list: List<PublisherDTO>) {
        // An empty result after filtering shows the empty state, so the subscribed list with no
        // subscriptions shows it even when other publishers exist.
        val filteredItems = prepareItems(list)
        if (filteredItems.isNotEmpty()) {
            viewState.showChannelList(filteredItems)
        } else {
            // The view's showEmptyChannelList shows the empty stub.
            viewState.showEmptyChannelList()
        }
    }

    abstract fun prepareItems(list: List<PublisherDTO>): List<PublisherDTO>

    private fun onSubscribed(dto: SubscriptionDTO) {
        viewState.hideLoading()
    }

    private fun onSubscribeError(e: Throwable) {
        viewState.showSubscribeError()
    }

    private fun onUnsubscribed() {
        viewState.hideLoading()
    }

    private fun onUnsubscribeError(e: Throwable) {
        viewState.showUnsubscribeError()
    }

    fun reload() {
        viewState.hideLoading()
    }

    /**
     * reset runs only when the returned lambda is invoked, not when refreshAction itself is
     * called.
     */
    fun refreshAction(): () -> Unit = { channelsInteractor.reset() }

    fun showEmptyState() {
        viewState.showEmptyChannelList()
    }

    fun showLoadingState() {
        viewState.showLoading()
    }

    fun showNotAuthorizedMessage() {
        viewState.showNoInternet()
    }
}
