/*
 * SubscriptionsViewState sits between callers and a ChannelsView. Calls made while no view is
 * attached are kept and replayed on attach: the latest tab and the latest loading flag each time,
 * and an error only to the first view that gets it. While a view is attached, calls pass straight
 * through in order.
 */
package channels.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class SubscriptionsViewStateTest {

    /**
     * Records each call as text, so the order and arguments of replayed calls can be compared as
     * one list.
     */
    private class RecordingView : ChannelsView {
        val calls = mutableListOf<String>()
        override fun showTab(count: Int) { calls += "showTab($count)" }
        override fun showLoading() { calls += "showLoading" }
        override fun hideLoading() { calls += "hideLoading" }
        override fun showError(message: String) { calls += "showError($message)" }
    }

    @Test
    fun viewAttachedLaterGetsTheLatestStateAndTheErrorOnlyOnce() {
        val state = SubscriptionsViewState()
        state.showLoading()
        state.showTab(0)
        state.showTab(1)
        state.hideLoading()
        state.showError("Нет сети")

        val first = RecordingView()
        state.attachView(first)
        assertEquals(listOf("showTab(1)", "hideLoading", "showError(Нет сети)"), first.calls)

        state.detachView(first)
        val second = RecordingView()
        state.attachView(second)
        assertEquals(listOf("showTab(1)", "hideLoading"), second.calls)
    }

    @Test
    fun callsReachTheAttachedViewAtOnce() {
        val state = SubscriptionsViewState()
        val view = RecordingView()
        state.attachView(view)

        state.showLoading()
        state.showTab(2)

        assertEquals(listOf("showLoading", "showTab(2)"), view.calls)
    }
}
