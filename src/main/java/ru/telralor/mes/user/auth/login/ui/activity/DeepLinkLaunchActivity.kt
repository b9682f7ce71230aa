/*
 * Turns an incoming link into navigation. The intent is passed to the UriLauncherContract, and the
 * resolved URI is parsed into a DeepLinkModel. If the current session is a logged-in non-guest
 * user and the link's profile matches, or the link is not valid, the main screen opens. Otherwise
 * the link is stored, the user is logged out if a profile exists, and the login screen opens. The
 * back URL travels as an intent extra that getBackUrl reads later. Every path ends by finishing
 * this activity.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import ui.activity.TaggedActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.browser.UriLauncherContract
import app.content3.ProfileManager
import app.deeplink.DeepLinkStorage
import app.deeplink.DeepLinkStorage.DeepLinkModel
import javax.inject.Inject
import javax.inject.Provider
import app.logging.AppLogger
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.utils.AppUtils
import session.SessionProvider

class DeepLinkLaunchActivity : TaggedActivity() {

    @Inject
    lateinit var mainSessionProvider: SessionProvider

    @Inject
    lateinit var profileManager: Provider<ProfileManager>

    @Inject
    lateinit var deepLinkStorage: DeepLinkStorage

    @Inject
    lateinit var appUtils: AppUtils

    @Inject
    lateinit var dynamicLinkProcessor: UriLauncherContract

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are set before anything
        // below reads them.
        App.getAppComponent().injectDeepLinkActivity(this)
        super.onCreate(savedInstanceState)
        if (hasDeepLinkData()) {
            dynamicLinkProcessor.launch(this, intent,
                object : UriLauncherContract.UriLauncherCallback {
                    override fun onSuccess(uri: Uri?) {
                        // A resolved link without a URI is dropped, and the activity just closes.
                        if (uri == null) {
                            finish()
                            return
                        }
                        val link = parseDeepLink(uri)
                        if (hasBackUrl(link)) {
                            AppLogger.debug("Получена ссылка: ${link.deepLinkBackUrl}", "DEEP_LINK")
                            val activeSession = mainSessionProvider.getSession()
                            val profileId = activeSession.currentProfile?.profileId
                            // A session counts as logged in only when it has a current profile and
                            // the contact type is not GUEST. A guest or profileless session always
                            // goes to the login path.
                            val isLogged = profileId != null
                                    && activeSession.userInfo?.contact?.type != Profiles.UserType.GUEST
                            // For example, a non-guest session on profile 5 with a link for
                            // profile 5 opens main. The same session with a valid link for profile
                            // 7 saves the link and opens login with logout.
                            val needLogout = isLogged
                                    && (profileId == link.profileId || !link.isValid)
                            when {
                                needLogout -> openMain(link.deepLinkBackUrl)
                                else -> {
                                    deepLinkStorage.saveLink(link)
                                    // The argument is true whenever the session has a profile,
                                    // guest or not, so a guest session is logged out too.
                                    openLogin(profileId != null, link.deepLinkBackUrl)
                                }
                            }
                        }
                        // Finishing runs even when the back URL is blank and nothing was opened.
                        finish()
                    }

                    override fun onError(throwable: Throwable) {
                        AppLogger.warn(
                            "DeepLinkLaunchActivity",
                            throwable,
                            "getDynamicLink:onFailure $throwable",
                            "LOGIN"
                        )
                        finish()
                    }
                })
        } else {
            finish()
        }
    }

    private fun openLogin(needLogout: Boolean, backUrl: String?) {
        AppLogger.debug("Переходим на экран логина", "DEEP_LINK")
        if (needLogout) {
            profileManager.get().logout(true, false)
        }
        startWithBackUrl(
            LoginActivity.roleChangeIntent(applicationContext, false, null),
            backUrl
        )
    }

    private fun openMain(backUrl: String?) {
        AppLogger.debug("Переходим на главный экран", "DEEP_LINK")
        val mainIntent = Intent(this, MainActivity::class.java)
        startWithBackUrl(mainIntent, backUrl)
    }

    /**
     * The extra key must match the one read by getBackUrl. A null backUrl stores a null extra,
     * which the reader treats as absent.
     */
    private fun startWithBackUrl(intent: Intent, backUrl: String?) {
        intent.putExtra("DEEP_LINK_BACK_URL", backUrl)
        startActivity(intent)
    }

    private fun parseDeepLink(deepLink: Uri): DeepLinkModel {
        // The query is left out of the log because it may carry the auth token.
        AppLogger.debug("DEEPLINK ${deepLink.buildUpon().clearQuery().build()}", Throwable(), "DEEP_LINK")
        // A missing or blank backurl falls back to the link itself with its query removed.
        val backUrlParam = deepLink.getQueryParameter("backurl")
            .takeUnless { it.isNullOrBlank() }
            ?: deepLink.buildUpon().clearQuery().build().toString()
        // Missing or non-numeric ids become 0, so "profileId=abc" gives 0. A missing token becomes
        // an empty string.
        val userId = deepLink.getQueryParameter("userId")?.toIntOrNull() ?: 0
        val profileId = deepLink.getQueryParameter("profileId")?.toIntOrNull() ?: 0
        val authToken = deepLink.getQueryParameter("authToken").orEmpty()
        return DeepLinkModel(userId, profileId, authToken, backUrlParam)
    }

    private fun hasDeepLinkData(): Boolean {
        return intent.data != null
    }

    private fun hasBackUrl(link: DeepLinkModel): Boolean {
        return link.deepLinkBackUrl.isNullOrBlank().not()
    }

    companion object {
        fun Intent.getBackUrl(): String? {
            val backUrlString = getStringExtra("DEEP_LINK_BACK_URL")
            // A missing extra and a blank extra both become null, so callers only need to check
            // for null.
            return if (backUrlString == null || backUrlString.isBlank()) null else backUrlString
        }
    }
}
