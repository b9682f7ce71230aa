/*
 * Runs the registration path end to end under Robolectric. The sign-in screen is launched from the
 * package's launch intent, switched to its second tab, and its register link starts
 * RegistrationActivity for a result. That activity is built from the same intent, and its web view
 * must load the stand's registration page. The page's success call is then made directly. The
 * result code and intent it finishes with are handed back to the sign-in activity, which must sign
 * in over the stand and start MainActivity.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** Registration: the sign-in screen opens the registration page and signs in with the new account. */
@RunWith(RobolectricTestRunner::class)
class RegistrationActivityTest {

    @Test
    fun newAccountFromTheRegistrationPageIsSignedIn() {
        // use closes the stand when the block ends, also when an assertion throws.
        LocalStand().use { stand ->
            val app = RuntimeEnvironment.getApplication()
            val login = Robolectric.buildActivity(
                LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
            ).setup().get()
            // getTabAt returns null past the tab count, which !! turns into a test failure. Idling
            // runs the work the selection posts before the register link is looked up.
            login.findViewById<TabLayout>(R.id.tlTabs)!!.getTabAt(1)!!.select()
            shadowOf(Looper.getMainLooper()).idle()

            login.findViewById<View>(R.id.tvRegister)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val opened = shadowOf(login).nextStartedActivityForResult
            assertEquals(RegistrationActivity::class.java.name, opened.intent.component!!.className)
            // A start for a result is recorded in both of the shadow's queues. Draining the plain
            // queue here keeps RegistrationActivity from being taken later as the MainActivity
            // start.
            shadowOf(login).nextStartedActivity

            val registration = Robolectric.buildActivity(RegistrationActivity::class.java, opened.intent).setup().get()
            // The stand's registration page (stubs/server serves it), whose submit calls the bridge below.
            val page = shadowOf(LocalStand.shown(registration.window.decorView, android.webkit.WebView::class.java).single())
            // The page URL is not set by the time setup returns, so it is polled for.
            waitUntil { page.lastLoadedUrl != null }
            assertEquals("http://localhost/mobile_registration", page.lastLoadedUrl)
            // Called directly on the activity, so no page script runs. The activity must be
            // finishing with its result before the sign-in side gets it.
            registration.success("newpupil", "pw12345")   // the page's JavaScript bridge call
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(registration.isFinishing)
            val result = shadowOf(registration)

            // The replies are set only after registration, so they answer the sign-in made from
            // the result: token tok and user 8, then the user and subject lookups.
            stand.reply("POST /api/sessions", """{"authentication_token":"tok","id":8,"profiles":[{"id":21,"type":"student"}]}""")
            stand.reply("GET /api/users/8", """{"id":8,"profiles":[{"id":21,"type":"student","subjects":[]}]}""")
            stand.reply("GET /api/subjects", "[]")
            // Passes the captured code and intent back, keyed by the same intent that was started
            // for a result.
            shadowOf(login).receiveResult(opened.intent, result.resultCode, result.resultIntent)

            var started: Intent? = null
            // The MainActivity start does not happen inside receiveResult, so the start queue is
            // polled until an intent appears.
            waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
            assertEquals(Activity.RESULT_OK, result.resultCode)
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
            assertTrue(stand.bodies["POST /api/sessions"]!!.contains("\"login\":\"newpupil\""))
        }
    }
}
