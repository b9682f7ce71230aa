/*
 * Checks the downloads screen's empty state under a signed-in teacher session, and how
 * SelectionViewState replays its commands to a view attached later.
 */
package app.injection.settings

import android.view.View
import android.widget.TextView
import ru.telralor.mes.library.detail.ui.activity.DetailMaterialActivity
import app.di3.UserSessionData
import app.mvp.content.ContentView
import app.mvp.content.SelectionViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DownloadsFragmentTest {

    @Before
    fun signIn() {
        // Nothing here needs a server; the LOCAL stand keeps any request on this machine.
        App.getAppComponent().updateChecker.setServerConfig(factory.ServerConfig.LOCAL)
        val holder = App.getAppComponent().sessionCache
        // Any session left by an earlier test is dropped first, so the new one starts clean.
        holder.destroySession()
        holder.createSession(UserSessionData(7, 70, "token", false, "nick", Profiles.UserType.TEACHER))
    }

    @After
    fun signOut() {
        // Ends the session so the next test starts signed out.
        App.getAppComponent().sessionCache.destroySession()
    }

    /**
     * Walks every ViewGroup and keeps the text of shown TextViews; isShown also requires visible
     * ancestors, so text inside hidden groups is dropped.
     */
    private fun texts(view: View): List<String> =
        if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else if (view is TextView && view.isShown) listOf(view.text.toString()) else emptyList()

    @Test
    fun withNothingDownloadedTheScreenSaysSo() {
        // The activity only hosts the fragment in R.id.container; visible() attaches its window,
        // without which no view counts as shown.
        val activity = Robolectric.buildActivity(DetailMaterialActivity::class.java).create().start().visible().get()
        val fragment = DownloadsFragment.newInstance()
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        // The empty message appears only after the downloads are loaded, so the test polls for the
        // text.
        waitUntil { activity.getString(R.string.no_saved_materials) in texts(fragment.requireView()) }

        val shown = texts(fragment.requireView())
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.no_saved_materials)))
    }

    /** A view that attaches after the content was shown and a removal started loading again gets both, in order. */
    @Test
    fun aReattachedViewGetsTheContentAndTheLaterLoading() {
        val state = SelectionViewState()
        // Commands issued before any view is attached are kept by the state.
        state.showContent()
        state.showLoading()

        val calls = mutableListOf<String>()
        // A dynamic proxy stands in for ContentView: Object methods answer by identity so the
        // state can hold and compare it, and every other call is recorded by name.
        state.attachView(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentView::class.java)) { view, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(view)
                "equals" -> view === args[0]
                "toString" -> "view"
                else -> { calls += method.name; null }
            }
        } as ContentView)

        assertEquals(listOf("showContent", "showLoading"), calls)
    }
}
