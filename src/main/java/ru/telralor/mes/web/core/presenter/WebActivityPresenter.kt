/*
 * Drives a WebView screen. loadUrl fills the cookie map from the user session, normalises the URL
 * and hands both to the view, which then reports page and HTTP-error events back. A 401 from the
 * current stand triggers a session refresh on the io scheduler. The stored url is then reloaded
 * with a fresh auth_token, or the screen closes. loadUrl must run first, or a refresh has nothing
 * to reload.
 */
package ru.telralor.mes.web.core.presenter

import android.net.Uri
import factory.StandStorage
import app.logging.AppLogger
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import moxy.InjectViewState
import okhttp3.Request
import moxy.MvpPresenter
import ru.telralor.mes.api.AuthRefresher
import ru.telralor.mes.api2.util.getUdaclHeader
import ru.telralor.mes.utils.UrlHelper
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import urls.UrlSigner
import webview.WebActivityView
import java.net.HttpURLConnection

@InjectViewState
class WebActivityPresenter(
    private val userSessionData: UserSessionData,
    private val authRefresher: AuthRefresher,
    private val schedulerProvider: SchedulerProvider,
    private val standStorage: StandStorage
) : MvpPresenter<WebActivityView>() {

    /**
     * Holds the refresh subscription so onDestroy can dispose it and no late callback reaches the
     * view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Remembers the cookiesRequired flag from loadUrl, so a reload after refresh re-adds
     * auth_token only when cookies were asked for.
     */
    private var sendAuth = false
    /**
     * True from the start of a token refresh until the next onPageStarted; while set,
     * onPageFinished leaves the progress indicator shown.
     */
    private var pageLoading = false

    private val cookies = mutableMapOf<String, String>()

    private var url: String = ""
    private var urlBase: String = ""

    /**
     * Calls refreshSession, then waits in requestToken off the main thread. Results are observed
     * on the main thread because both branches touch viewState.
     */
    private fun refreshTokenAndReload() {
        pageLoading = true
        authRefresher.refreshSession()
        val disposable =
            Completable.fromAction { requestToken() }
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                    {
                        // An empty url means loadUrl never ran, so there is nothing to reload.
                        if (url.isEmpty()) viewState.close()
                        else {
                            if (sendAuth) {
                                cookies["auth_token"] = userSessionData.authToken
                            }
                            // toMap hands the view a copy, so later edits to cookies do not change
                            // what it is applying.
                            viewState.loadUrlWithCookies(url, urlBase, cookies.toMap())
                        }
                    },
                    { e ->
                        AppLogger.warn("Не смогли обновить токен при открытии контента через WebView", "CONTENT_ACTIVITY")
                        // Any failure while waiting for the refresh closes the screen.
                        viewState.close()
                    })
        disposables.add(disposable)
    }

    fun onPageFinished() {
        // After a 401 the failing page can still finish; the pending-reload flag keeps the spinner
        // up until the reloaded page starts and then finishes.
        if (!pageLoading) {
            viewState.hideProgress()
        }
    }

    fun onPageStarted() {
        pageLoading = false
        viewState.showProgress()
    }

    fun onHttpError(uri: Uri?, statusCode: Int?) {
        // A refresh happens only for a 401 whose host equals the current stand's host or ejdHost.
        // Other statuses, a null status and a 401 from any other host leave the page as it is.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && (uri?.host == standStorage.getCurrentStand().host || uri?.host == standStorage.getCurrentStand().ejdHost)) {
            viewState.showProgress()
            refreshTokenAndReload()
        }
    }

    fun loadUrl(url: String, cookiesRequired: Boolean) {
        sendAuth = cookiesRequired
        // The map is filled only here, with seven entries. If the first call passes false it stays
        // empty, and the view loads without touching CookieManager.
        if (cookiesRequired) {
            cookies["auth_token"] = userSessionData.authToken
            cookies["user_id"] = userSessionData.userId.toString()
            cookies["profile_id"] = userSessionData.profileId.toString()
            cookies["request_method"] = "get"
            cookies["clientType"] = "android"
            cookies["udacl"] = getUdaclHeader(userSessionData.type)
            cookies["profile_type"] = userSessionData.type.typeName
        }

        val scheme = UrlHelper.ensureHttps(url)
        this.url = scheme
        // Cookies are later set against urlBase, the value UrlSigner.sign returns for the
        // normalised url, while the page itself loads from url.
        this.urlBase = UrlSigner.sign(scheme)
        AppLogger.debug("url = ${this.url}", "WEB")
        viewState.loadUrlWithCookies(this.url, urlBase, cookies.toMap())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending refresh from calling viewState after the presenter is gone.
        disposables.dispose()
    }

    /**
     * Builds a request for the stored url and passes it to waitForRefresh. It runs inside
     * Completable.fromAction, so whether it returns or throws decides between the reload branch
     * and the close branch.
     */
    private fun requestToken() {
        authRefresher.waitForRefresh(
            Request.Builder()
                .url(url)
                .build()
        )
    }
}
