/*
 * Drives the list of subscribed channels, reusing BaseChannelsPresenter and narrowing its input to
 * publishers the user subscribes to.
 */
package ru.telralor.mes.channels.core.presenter

import app.channels.ChannelActions
import app.error.ErrorMapper
import moxy.InjectViewState
import navigation.AppRouter
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import schedulers.SchedulerProvider
import app.di3.UserSessionData

/**
 * Реализация логики для списка подписанных каналов
 *
 * @see BaseChannelsPresenter для дополнительной информации
 */
@InjectViewState
class SubscribedChannelsPresenter(
    private val channelsInteractor: ChannelActions,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val router: AppRouter,
    private val userSessionData: UserSessionData
) : BaseChannelsPresenter(
    channelsInteractor,
    schedulerProvider,
    errorMessageFactory,
    router,
    userSessionData
) {

    /**
     * Keeps only publishers with isSubscribe set. From three publishers with one subscribed, one
     * row remains; if none remain, showPublishers falls back to the empty state.
     */
    override fun prepareItems(list: List<PublisherDTO>): List<PublisherDTO> {
        return list
            .filter { item -> item.isSubscribe }
            .toList()
    }
}
