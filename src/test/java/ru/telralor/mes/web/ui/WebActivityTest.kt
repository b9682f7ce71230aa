/*
 * Covers two WebActivity paths under Robolectric. The first signs in on a LocalStand, opens a
 * library game's detail screen and presses play. It then builds the started WebActivity to check
 * the loaded URL and the cookies set for the game's host. The second creates a session by hand and
 * builds WebActivity from the intent its startActivity helper produces. It then feeds synthetic
 * HTTP 401 errors to the web view's client. A 401 from a foreign host must leave cookies alone. A
 * 401 from the stand's host must show progress, rewrite the auth cookie with the current token and
 * reload the page.
 */
package ru.telralor.mes.web.ui

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.CookieManager
import android.webkit.WebView
import app.di3.UserSessionData
import app.di4.AppComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import factory.ServerConfig
import factory.StandStorage
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.app.App
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import app.detail.ui.GameAppDetailedFragment
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openLibraryCard
import ru.telralor.mes.main.ui.activity.servesInLibrary
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /** A game from the library opens its page in the app's web view, signed in by the session cookies. */
    @Test
    fun aLibraryGameOpensItsPageInTheWebViewWithTheSessionCookies() {
        LocalStand().use { stand ->
            val game = """{"id":44,"name":"Дроби","type":"GameApp","rating":4.0,"start_url":"https://game.example/play/44?level=2"}"""
            stand.servesInLibrary(game)
            stand.reply("GET /cms/api/game_apps/44", game)
            stand.onMainScreen {
                val detail = openLibraryCard<GameAppDetailedFragment>("Дроби")
                val play = detail.requireView().findViewById<View>(R.id.materialCover).findViewById<View>(R.id.flPlay)
                // Play is pressed only once the rating is bound. The decimal comma is replaced so
                // the check holds under locales that print 4,00.
                waitUntil { detail.requireView().findViewById<TextView>(R.id.tvRating).text.toString().replace(',', '.') == "4.00" }
                play.performClick()
                // onMainScreen's receiver is an activity, so its shadow holds the start made by
                // the play button.
                val intent = shadowOf(this).nextStartedActivity
                assertEquals(WebActivity::class.java.name, intent.component!!.className)

                val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                val webView = activity.findViewById<WebView>(R.id.webView)!!
                assertEquals("https://game.example/play/44?level=2", shadowOf(webView).lastLoadedUrl)
                // Cookies are read for the game's host, the page being opened, not for the stand.
                // Each assertion message is the cookie string, so a failure shows it.
                val cookie = CookieManager.getInstance().getCookie("https://game.example")
                assertTrue(cookie, cookie.contains("auth_token=tok"))
                assertTrue(cookie, cookie.contains("profile_id=11"))
                assertTrue(!activity.isFinishing)
            }
        }
    }

    /**
     * Builds a main-frame GET request for url and a bodiless 401 response. It then calls the
     * client's onReceivedHttpError directly, as the web view would on such a response.
     */
    private fun http401(webView: WebView, url: String) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val response = WebResourceResponse("text/html", "utf-8", 401, "Unauthorized", emptyMap(), null)
        shadowOf(webView).webViewClient.onReceivedHttpError(webView, request, response)
    }

    @Test
    fun a401FromTheStandReloadsThePageWithTheCurrentTokenAndOneFromAnotherHostDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        // Selects the LOCAL stand before anything opens, so localhost is the stand's host in this
        // test.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(StandStorage.KEY_STAND, ServerConfig.LOCAL.name).commit()
        val user = UserSessionData(7, 70, "old", false, "", Profiles.UserType.PUPIL)
        // The session is destroyed first, so createSession leaves this user, with token old, as
        // the current session.
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(user)
        // A bare Activity serves only as the caller of WebActivity.startActivity, so its shadow
        // can hand over the intent.
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.startActivity(detail, "http://localhost/ebook/5", true)
        val activity = Robolectric.buildActivity(WebActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        val cookies = CookieManager.getInstance()
        // The token changes after the page loaded. The cookie keeps old until a 401 from the stand
        // makes the activity reread it.
        App.getSessionComponent().userSessionData.authToken = "new"

        // A 401 from another host must not touch the localhost cookie.
        http401(webView, "http://other.example/page")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cookies.getCookie("http://localhost").contains("auth_token=old"))

        http401(webView, "http://localhost/ebook/5")
        // The progress bar shows at once after the stand's 401, before the cookie is rewritten.
        assertTrue(activity.findViewById<View>(R.id.progressBar)!!.isShown)
        // Polls for up to 10 seconds in 20 ms steps. Each round idles the main looper, so work
        // posted back from the refresh can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!cookies.getCookie("http://localhost").contains("auth_token=new") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(cookies.getCookie("http://localhost").contains("auth_token=new"))
        // The reload goes to the same URL that failed.
        assertEquals("http://localhost/ebook/5", shadowOf(webView).lastLoadedUrl)
        assertTrue(!activity.isFinishing)
    }
}
