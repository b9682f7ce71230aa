/*
 * Loads one library material by id and hands the view a media model built from its file URL and
 * content type, or a mapped error message if loading fails. The presenter remembers the requested
 * id so later playback analytics can refer to it. The load result is added to a shared container
 * that is created with the presenter. On destruction, that container's dispose() is called and the
 * media player controller is released.
 */
package ru.telralor.mes.library.detail.media.core.presenter

import io.reactivex.disposables.CompositeDisposable
import app.actions.AppActions
import app.error.ErrorMapper
import app.media.MaterialLoader
import app.media.MediaPlayer2
import app.media2.MediaModel
import app.player.RatingView
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.utils.UrlHelper
import schedulers.SchedulerProvider

@InjectViewState
class MaterialDetailMediaPresenter(
    private val interactor: MaterialLoader,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val mediaPlayerController: MediaPlayer2,
    private val analytics: AppActions
) : MvpPresenter<RatingView>() {

    /**
     * Stays -1 until loadMaterial runs, so a logMaterialEvent call made before any load reports
     * -1.
     */
    private var materialId: Long = -1
    private var contentType: String? = null

    private val disposables = CompositeDisposable()

    fun loadMaterial(materialId: Long) {
        this.materialId = materialId
        val loadMaterialDisposable = interactor
            .loadMaterial(materialId)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                {
                    // A null fileUrl is passed on as an empty string instead of skipping the
                    // material.
                    val mediaUrl = UrlHelper.resolveUrl(it.fileUrl ?: "", false)
                    contentType = it.contentType
                    // The view gets a model only when a content type is present; with a null type,
                    // this lambda stores null and leaves the view state unchanged.
                    it.contentType?.let { contentType ->
                        viewState.initPlayer(MediaModel(mediaUrl, contentType))
                    }
                },
                {
                    // The second lambda passes the received value through ErrorMapper, so the view
                    // shows a message instead of a raw error.
                    viewState.showError(errorMessageFactory.toMessage(it))
                }
            )
        disposables.add(loadMaterialDisposable)
    }

    override fun onDestroy() {
        disposables.dispose()
        mediaPlayerController.release()
    }

    fun logMaterialEvent(isPlaying: Boolean) {
        // Only the start of playback is reported; passing false records nothing.
        if (isPlaying) {
            this.analytics.selectItem(materialId)
        }
    }

}
