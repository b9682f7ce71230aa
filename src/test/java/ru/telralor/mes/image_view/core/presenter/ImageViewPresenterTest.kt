/*
 * Checks that the image presenter turns a URL into a loading flag followed by an image call on its
 * view, and turns an empty or null URL into the no-image call. It also checks that a URL set
 * before any view exists is replayed to the view that attaches later. A recording view logs each
 * call as a tagged string, so order and arguments are compared as one list.
 */
package ru.telralor.mes.image_view.core.presenter

import lesson.view.LessonTimerView
import org.junit.Assert.assertEquals
import org.junit.Test

class ImageViewPresenterTest {

    /**
     * Each call is stored as its tag plus its argument; showStartDialog is what these tests treat
     * as the no-image signal.
     */
    private class RecordingView : LessonTimerView {
        val calls = mutableListOf<String>()
        override fun showLoading(isLoading: Boolean) { calls += "loading:$isLoading" }
        override fun showMessage(message: String) { calls += "image:$message" }
        override fun showStartDialog() { calls += "noImage" }
    }

    @Test
    fun imageUrlIsShownAndEmptyUrlShowsNoImage() {
        val presenter = ImageViewPresenter()
        val view = RecordingView()
        presenter.attachView(view)

        presenter.setImageUrl("https://mes.example/img/1.png")
        presenter.setImageUrl("")
        presenter.setImageUrl(null)

        // Only the real URL brings a loading call; the empty and the null URL each give just one
        // no-image call.
        assertEquals(
            listOf("loading:true", "image:https://mes.example/img/1.png", "noImage", "noImage"),
            view.calls
        )
    }

    @Test
    fun imageSetBeforeTheViewAttachesIsReplayedOnAttach() {
        val presenter = ImageViewPresenter()
        presenter.setImageUrl("https://mes.example/img/2.png")

        val view = RecordingView()
        presenter.attachView(view)

        assertEquals(listOf("loading:true", "image:https://mes.example/img/2.png"), view.calls)
    }
}
