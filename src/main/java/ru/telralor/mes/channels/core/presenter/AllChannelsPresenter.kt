/*
 * Drives the list of all channels. BaseChannelsPresenter supplies subscribe, filter and state
 * handling, and this class only decides which publishers reach that list.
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
 * Реализация логики для списка всех каналов
 *
 * @see BaseChannelsPresenter для дополнительной информации
 */
@InjectViewState
class AllChannelsPresenter(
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
     * Every publisher is kept. toList returns a separate list, so later changes to the caller's
     * list do not alter what is shown.
     */
    override fun prepareItems(list: List<PublisherDTO>): List<PublisherDTO> {
        return list.toList()
    }
}
