/*
 * Checks which web address a test specification opens: a signed-in pupil gets a self-test and a
 * guest gets a training. The pupil case drives the whole app against a local stand that serves the
 * library list and the specification, taps play on the detail card and reads the WebActivity
 * intent. The guest case calls the session's presenter directly with a proxy view that records
 * openUrl calls.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.os.Looper
import app.di3.UserSessionData
import app.di4.AppComponentHolder
import app.material.view.TestSpecDetailedView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import java.lang.reflect.Proxy
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.detail.ui.TestSpecDetailedFragment
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openLibraryCard
import ru.telralor.mes.main.ui.activity.servesInLibrary
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.web.ui.WebActivity

@RunWith(RobolectricTestRunner::class)
class TestSpecDetailedPresenterTest {

    /**
     * Replaces the session with one for this user and takes the presenter from the session
     * component. It calls showSpecification before the view attaches, then runs the main looper
     * until idle. Exactly one openUrl call is expected, so a URL reaching a view that attached
     * later shows the call is delivered on attach; that URL is returned.
     */
    private fun openedUrl(user: UserSessionData): String {
        // The old session is destroyed first so the presenter taken next belongs to the new user's
        // session.
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(user)
        val presenter = App.getSessionComponent().testSpecDetailedPresenter
        val urls = mutableListOf<String>()
        // A dynamic proxy implements every view method. openUrl records its argument, and equals,
        // hashCode and toString get identity behaviour. Methods returning primitive boolean answer
        // false, because a null returned for a primitive return type makes the proxy throw.
        // Everything else returns null.
        val view = Proxy.newProxyInstance(
            TestSpecDetailedView::class.java.classLoader, arrayOf(TestSpecDetailedView::class.java)
        ) { proxy, method, args ->
            when (method.name) {
                "openUrl" -> urls.add(args[0] as String).let { null }
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "view"
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as TestSpecDetailedView
        presenter.showSpecification(42L)
        presenter.attachView(view)
        // Runs the work posted to the main thread so any URL is delivered before it is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, urls.size)
        return urls[0]
    }

    /** A pupil opens a test specification from the library and starts its self-test in the web view. */
    @Test
    fun aPupilStartsASelfTestOfALibraryTestSpecificationInTheWebView() {
        // use closes the stand at the end of the block, also when an assertion fails.
        LocalStand().use { stand ->
            val spec = """{"id":42,"name":"Дроби: проверочная","type":"TestSpecification","view_count":5}"""
            // The same JSON serves both the library list entry and the detail request, so the card
            // and the detail screen show the same material.
            stand.servesInLibrary(spec)
            stand.reply("GET /cms/api/test_specifications/42", spec)
            stand.onMainScreen(type = "student") {
                val detail = openLibraryCard<TestSpecDetailedFragment>("Дроби: проверочная")
                val play = detail.requireView().findViewById<View>(R.id.materialCover).findViewById<View>(R.id.flPlay)
                // A view count of 5 means the detail response has been bound to the screen before
                // play is tapped.
                waitUntil { detail.requireView().findViewById<TextView>(R.id.tvViewCount).text.toString() == "5" }
                play.performClick()
                var intent: Intent? = null
                // Polls until Robolectric has recorded a started activity; the captured intent is
                // then checked.
                waitUntil { intent = shadowOf(this).nextStartedActivity; intent != null }
                assertEquals(WebActivity::class.java.name, intent!!.component!!.className)
                val url = intent!!.getStringExtra("url")!!
                // The URL must hold the self-test path for spec 42 and the SELFTEST start type.
                assertTrue(url, url.contains("/exam/embedded/selftest/spec/42?"))
                assertTrue(url, url.contains("start_type=SELFTEST"))
            }
        }
    }

    @Test
    fun aGuestGetsATrainingInsteadOfASelfTest() {
        // An empty session data object acts as the guest; the expected path and start type are
        // both the training ones.
        val guest = openedUrl(UserSessionData.empty())
        assertTrue(guest, guest.contains("/exam/embedded/training_spec/42?"))
        assertTrue(guest, guest.contains("start_type=TRAINING"))
    }
}
