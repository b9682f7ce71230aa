/*
 * Robolectric tests of LoginActivity covering the launcher start, the password form, automatic
 * sign-ins, the guest, portal and security-code paths, and sign-in from a saved deep link. Network
 * tests run inside LocalStand, which serves canned JSON per "METHOD /path", records requests and
 * bodies, and points the app at itself until it is closed. Replies arrive off the main thread, so
 * results are polled with waitUntil. Outcomes are read from the activity's next started intent,
 * from ShadowToast, and from the main session in AppSettings.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import android.os.Looper
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Starts the screen from the launcher intent, first checking that the launcher points at
     * LoginActivity. It then selects the tab at index 1, where these tests fill in the login and
     * password. Finally it idles the looper so that the selection settles.
     */
    private fun launch(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        activity.findViewById<TabLayout>(R.id.tlTabs)!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Starts the main screen from the intent that the sign-in screen started, as Android would. */
    private fun mainScreenStarts(started: android.content.Intent) {
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // Builds the main screen from the exact intent the sign-in started, so the extras it
        // carries are what MainActivity receives.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // Fails through waitUntil's timeout if the navigation view never becomes shown.
        waitUntil { main.findViewById<android.view.View>(R.id.navigationView)!!.isShown }
    }

    @Test
    fun appStartsOnTheSignInScreenWithItsFields() {
        // The test application is the app's App class, so its component exists before any screen
        // starts.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertNotNull(App.getAppComponent())

        val activity = launch()

        assertTrue(activity.findViewById<EditText>(R.id.etLoginBox)!!.isShown)
        assertTrue(activity.findViewById<EditText>(R.id.etPasswordBox)!!.isShown)
        assertTrue(activity.findViewById<android.view.View>(R.id.btLogin)!!.isShown)
    }

    @Test
    fun emptyLoginIsRefusedWithTheScreensMessage() {
        val activity = launch()

        // Only a password is typed, and the login stays empty.
        activity.findViewById<EditText>(R.id.etPasswordBox)!!.setText("secret")
        activity.findViewById<android.view.View>(R.id.btLogin)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The refusal is the no_login string shown as a toast, and no screen is started.
        assertEquals(activity.getString(R.string.no_login), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Signs in through the password form as ivanov and returns the screen once it has started the main screen's intent. */
    private fun signInWithPassword(stand: LocalStand): Pair<LoginActivity, android.content.Intent> {
        // This session reply carries user 7 with a single student profile 11. The user and subject
        // replies complete the sign-in.
        stand.reply("POST /api/sessions", """{"authentication_token":"tok","id":7,"profiles":[{"id":11,"type":"student"}]}""")
        stand.reply("GET /api/users/7", """{"id":7,"first_name":"Иван","last_name":"Петров","profiles":[{"id":11,"type":"student","subjects":[]}]}""")
        stand.reply("GET /api/subjects", "[]")
        val activity = launch()
        // Gives the device an ANDROID_ID before signing in, as the other successful network
        // sign-ins in this class also do.
        android.provider.Settings.Secure.putString(activity.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "4f2a9c")

        activity.findViewById<EditText>(R.id.etLoginBox)!!.setText("ivanov")
        activity.findViewById<EditText>(R.id.etPasswordBox)!!.setText("secret")
        activity.findViewById<android.view.View>(R.id.btLogin)!!.performClick()
        // The form is locked while its sign-in runs (LoginPresenter drives the form's presenter).
        assertFalse(activity.findViewById<android.view.View>(R.id.btLogin)!!.isEnabled)

        var started: android.content.Intent? = null
        // The started intent is read again on each pass, because it appears only once the replies
        // have been handled.
        waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        return activity to started!!
    }

    @Test
    fun loginWithPasswordOpensTheMainScreen() {
        LocalStand().use { stand ->
            val (activity, started) = signInWithPassword(stand)

            assertEquals(MainActivity::class.java.name, started.component!!.className)
            // The sign-in screen finishes once it has opened the main screen.
            assertTrue(activity.isFinishing)
            // The session request body must carry the typed login.
            assertTrue(stand.bodies["POST /api/sessions"]!!.contains("\"login\":\"ivanov\""))
            // The saved session keeps profile 11 from the reply.
            assertEquals(11, session.AppSettings.getMainSession().profileId)
        }
    }

    @Test
    fun theNextStartSignsInWithTheSavedCredentials() {
        LocalStand().use { stand ->
            signInWithPassword(stand)
            // Clearing the bodies makes the check below prove that a second session request was
            // sent.
            stand.bodies.clear()

            // The launcher starts the app again: the sign-in screen signs in on its own with what the first sign-in saved.
            val app = RuntimeEnvironment.getApplication()
            // No field is filled here, so any session request comes from the screen itself.
            val activity = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

            var started: android.content.Intent? = null
            waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
            assertTrue(stand.bodies["POST /api/sessions"]!!.contains("\"login\":\"ivanov\""))
            // The token from the reply is saved again as the main session's token.
            assertEquals("tok", session.AppSettings.getMainSession().authenticationToken)
            mainScreenStarts(started!!)
        }
    }

    @Test
    fun guestButtonSignsInWithTheDemoSession() {
        LocalStand().use { stand ->
            val activity = launch()
            android.provider.Settings.Secure.putString(activity.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "4f2a9c")
            // The guest path uses the demo session endpoint, and its reply carries a demo profile.
            stand.reply("POST /api/sessions/demo", """{"authentication_token":"demo","id":5,"profiles":[{"id":9,"type":"demo"}]}""")
            stand.reply("GET /api/subjects", """[{"id":3,"name":"Математика"}]""")

            activity.findViewById<android.view.View>(R.id.btGuestLogin)!!.performClick()

            var started: android.content.Intent? = null
            waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
            // The demo token becomes the main session's token.
            assertEquals("demo", session.AppSettings.getMainSession().authenticationToken)
        }
    }

    @Test
    fun freshStartSignsInAsGuestOnItsOwn() {
        LocalStand().use { stand ->
            android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "4f2a9c")
            stand.reply("POST /api/sessions/demo", """{"authentication_token":"demo","id":5,"profiles":[{"id":9,"type":"demo"}]}""")
            stand.reply("GET /api/subjects", "[]")
            val app = RuntimeEnvironment.getApplication()
            // The form is never touched, so the guest sign-in must start by itself.
            val activity = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

            var started: android.content.Intent? = null
            waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
            // A fresh start with no saved credentials opens the main screen through the demo
            // session.
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
            // beside the sign-in, the screen asks the server's time (HEAD /)
            assertEquals(listOf("POST /api/sessions/demo", "GET /api/subjects"), stand.requests.minus("HEAD /").take(2))
        }
    }

    @Test
    fun portalSignInFailureShowsTheScreensError() {
        // No replies are set, so every request gets LocalStand's 404 with an empty JSON object.
        LocalStand().use {
            val activity = launch()
            waitUntil { ShadowToast.shownToastCount() > 0 } // the guest sign-in of a fresh start fails first
            // Counting from here lets the wait below see only the toast caused by the portal
            // button.
            val before = ShadowToast.shownToastCount()

            activity.findViewById<android.view.View>(R.id.btnMosRu)!!.performClick()

            waitUntil { ShadowToast.shownToastCount() > before }
            assertNotNull(ShadowToast.getTextOfLatestToast())
            // The failed portal sign-in starts no screen.
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun securityCodeResultFinishesTheSignInOnlyForANewCode() {
        LocalStand().use {
            val activity = launch()
            // As in the portal test, the failed guest sign-in of a fresh start is waited out
            // first.
            waitUntil { ShadowToast.shownToastCount() > 0 }
            val before = ShadowToast.shownToastCount()

            // Checking a code signs in through the portal again, which fails here.
            activity.supportFragmentManager.setFragmentResult(
                "SecurityCodeDialogFragment_code", android.os.Bundle().apply { putString("key_mode", "CHECK_CODE") }
            )
            // The CHECK_CODE result ends in a new toast and starts nothing.
            waitUntil { ShadowToast.shownToastCount() > before }
            assertNull(shadowOf(activity).nextStartedActivity)

            // A NEW_CODE result opens the main screen, and a single looper idle is enough for its
            // intent to appear.
            activity.supportFragmentManager.setFragmentResult(
                "SecurityCodeDialogFragment_code", android.os.Bundle().apply { putString("key_mode", "NEW_CODE") }
            )
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun savedDeepLinkSignsInWithItsTokenAndHandsItsBackUrlToTheMainScreen() {
        LocalStand().use { stand ->
            val context = RuntimeEnvironment.getApplication()
            android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "4f2a9c")
            // There is no session reply, so the sign-in must use the stored link token and still
            // fetch user 7 and the subjects.
            stand.reply("GET /api/users/7", """{"id":7,"first_name":"Иван","profiles":[{"id":11,"type":"student","subjects":[]}]}""")
            stand.reply("GET /api/subjects", "[]")
            // What DeepLinkLaunchActivity stores for a link that is not the signed-in user's.
            val backUrl = "https://uchebnik.example/lesson/5"
            // Stores a link for user 7 with its own token and the back URL before the screen
            // starts.
            app.deeplink.DeepLinkStorage(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context))
                .saveLink(app.deeplink.DeepLinkStorage.DeepLinkModel(7, 11, "link-token", backUrl))
            // The back URL also travels as an extra on the intent that starts the screen.
            val intent = LoginActivity.roleChangeIntent(context, false, null).putExtra("DEEP_LINK_BACK_URL", backUrl)

            val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

            var started: android.content.Intent? = null
            waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
            // The back URL is handed on unchanged to the main screen's intent.
            assertEquals(backUrl, started!!.getStringExtra("DEEP_LINK_BACK_URL"))
            // The link's token becomes the main session's token.
            assertEquals("link-token", session.AppSettings.getMainSession().authenticationToken)
            assertTrue(stand.requests.contains("GET /api/users/7"))
            // The link's sign-in alone runs: no auto-login beside it (on a fresh start the guest's, whose
            // refusal here would show its error).
            assertEquals(0, ShadowToast.shownToastCount())
            // The main screen must come up from that intent with its navigation shown.
            mainScreenStarts(started!!)
        }
    }

    @Test
    fun refusedPasswordAndUnsupportedRolesKeepTheUserOnTheForm() {
        LocalStand().use { stand ->
            val activity = launch()
            // Waits out the toast from the failed fresh-start guest sign-in before counting.
            waitUntil { ShadowToast.shownToastCount() > 0 }
            // Fills in the form, submits it, and waits for a toast newer than the count taken at
            // entry, then returns that toast's text.
            fun signIn(): String {
                val before = ShadowToast.shownToastCount()
                activity.findViewById<EditText>(R.id.etLoginBox)!!.setText("ivanov")
                activity.findViewById<EditText>(R.id.etPasswordBox)!!.setText("secret")
                activity.findViewById<android.view.View>(R.id.btLogin)!!.performClick()
                waitUntil { ShadowToast.shownToastCount() > before }
                return ShadowToast.getTextOfLatestToast()
            }

            // A 401 reply must produce some message, and only its presence is checked.
            stand.reply("POST /api/sessions", """{"error":"wrong password"}""", 401)
            assertNotNull(signIn())

            // A session whose only profile is admin, followed by a user with the same single admin
            // profile.
            stand.reply("POST /api/sessions", """{"authentication_token":"tok","id":7,"profiles":[{"id":12,"type":"admin"}]}""")
            stand.reply("GET /api/users/7", """{"id":7,"profiles":[{"id":12,"type":"admin"}]}""")
            // The second sign-in is refused with the no_available_roles string.
            assertEquals(activity.getString(R.string.no_available_roles), signIn())
            // Neither refusal starts the main screen, so the user stays on the form.
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}
