/*
 * Shows an image URL state on the view: a non-empty URL triggers loading and a message with the
 * URL, while a null or empty one opens the start dialog.
 */
package ru.telralor.mes.image_view.core.presenter

import moxy.InjectViewState
import moxy.MvpPresenter
import lesson.view.LessonTimerView

@InjectViewState
class ImageViewPresenter : MvpPresenter<LessonTimerView>() {

    private var imageUrl: String? = null

    private fun updateView() {
        val url = imageUrl
                .takeUnless { it.isNullOrEmpty() }
        url?.also {
            viewState.showLoading(true)
            viewState.showMessage(it)
        } ?: viewState.showStartDialog()
    }

    fun setImageUrl(url: String?) {
        imageUrl = url
        updateView()
    }

    fun refresh() {
        updateView()
    }

}
