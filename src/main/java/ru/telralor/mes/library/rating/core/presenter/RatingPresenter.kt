/*
 * Drives a rating dialog. loadRating fetches the current rating of a resource and renders it, and
 * updateRating submits a new score and closes the dialog with the result. Both requests add their
 * subscription to a shared CompositeDisposable through trackDisposable, so onDestroy cancels
 * anything still running. Results are observed on the main thread. Any failure logs a warning,
 * shows a message built by ErrorMapper and closes the dialog.
 */
package ru.telralor.mes.library.rating.core.presenter

import app.dialog2.DialogView

import app.error.ErrorMapper

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import app.logging.AppLogger

import moxy.InjectViewState
import moxy.MvpPresenter

import rating.RatingViewModel

import app.material.RatingSource

import ratingmapper.toSummary

import schedulers.SchedulerProvider

@InjectViewState
class RatingPresenter(
    private val ratingReadWrite: RatingSource,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
) : MvpPresenter<DialogView>() {

    private val disposables = CompositeDisposable()

    fun loadRating(resourceId: Long?, resourceType: String?) {
        // Without both an id and a type nothing can be requested, so the dialog closes at once.
        if (resourceId == null || resourceType == null) {
            viewState.close()
            return
        }
        viewState.showLoading()
        ratingReadWrite.getMaterialDetails(resourceId, resourceType)
            .map { it.toSummary() }
            .trackDisposable()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                {
                    viewState.render(it)
                    viewState.hideLoading()
                },
                {
                    AppLogger.warn("Не удалось получить модель рейтинга. Закрываем диалог", LOGTAG)
                    val msg = errorMessageFactory.toMessage(it)
                    viewState.showError("Не удалось загрузить рейтинг по причине: $msg")
                    viewState.close()
                }
            )
    }

    fun updateRating(
        newRating: Int,
        viewModel: RatingViewModel,
    ) {
        // Scores outside 1 to 5, such as 0 or 6, are ignored with no change to the view.
        if (newRating !in 1..5) return
        viewState.showRateButton()
        ratingReadWrite.loadRating(
            viewModel.resourceId,
            viewModel.resourceType,
            newRating
        ).trackDisposable()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                {
                    // closeWithResult receives whatever ratingReadWrite.loadRating emits after the
                    // new score is sent.
                    viewState.closeWithResult(it)
                },
                {
                    AppLogger.warn("Не удалось получить модель рейтинга. Закрываем диалог", LOGTAG)
                    val msg = errorMessageFactory.toMessage(it)
                    viewState.showError("Не удалось загрузить рейтинг по причине: $msg")
                    viewState.close()
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * doOnSubscribe adds the Disposable when the subscription starts, so it is tracked even though
     * the result of subscribe is never stored.
     */
    private fun <T> Single<T>.trackDisposable(): Single<T> {
        return doOnSubscribe {
            disposables.add(it)
        }
    }

    companion object {
        private const val LOGTAG = "MATERIAL_LIBRARY"
    }
}
