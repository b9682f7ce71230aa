/*
 * Loads the moderation history of one material and shows it in a list view. setMaterial must be
 * called before the view first attaches, because onFirstViewAttach starts the load with whatever
 * id and type are stored; these default to 0 and an empty string. The response becomes history
 * entries relative to the current user and is delivered on the main thread. Its subscription is
 * kept so onDestroy can cancel it.
 */
package ru.telralor.mes.library.moderation_history.core.view

import app.error.ErrorMapper

import app.viewmodel.detail.buildHistory

import app.di.factory.TextBookInteractor

import io.reactivex.disposables.CompositeDisposable

import app.mvp.list.ItemListView

import moxy.MvpPresenter

import schedulers.SchedulerProvider

import app.di3.UserSessionData

class RenveNiaPresenter(
    private val interactor: TextBookInteractor,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val userSessionData: UserSessionData,
) : MvpPresenter<ItemListView>() {

    private val disposables = CompositeDisposable()

    private var materialId: Long = 0

    private var materialType: String = ""

    fun setMaterial(id: Long, type: String) {
        materialId = id
        materialType = type
    }

    private fun loadMaterialHistory() {
        viewState.showLoading()
        val disposable = interactor.getRenveNia(materialId, materialType)
            .map { buildHistory(it, userSessionData.userId) }
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally { viewState.hideLoading() }
            .subscribe(
                { viewState.showZenmeRa(it) },
                {
                    viewState.showError(errorMessageFactory.toMessage(it))
                }
            )
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadMaterialHistory()
    }

}
