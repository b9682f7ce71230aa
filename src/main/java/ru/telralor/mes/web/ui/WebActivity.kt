/*
 * Hosts a WebView whose URL and cookie flag arrive as intent extras and are handed to
 * WebActivityPresenter. The presenter calls back through WebActivityView to load pages, toggle
 * progress or close. A custom WebViewClient reports page start, page finish and HTTP errors, so
 * the presenter can refresh the session on a 401 and reload. Cookies are written through
 * CookieManager only after the old ones are cleared, and then the page loads. The is_litres extra
 * also hides a back button in every loaded page with injected JavaScript.
 */
package ru.telralor.mes.web.ui

import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseToolbarActivity
import app.ui.binding.WebActivityBinding
import javax.inject.Inject
import app.logging.AppLogger
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.web.core.presenter.WebActivityPresenter
import app.ui.util.resetStatusBarIfSupported
import app.ui.setVisible
import webview.WebActivityView

class WebActivity : BaseToolbarActivity<WebActivityBinding>(), WebActivityView {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, cookies: Boolean) = startActivity(context, url, cookies)

        fun startActivity(
            context: Context,
            url: String,
            cookies: Boolean,
            isLitres: Boolean = false
        ) {
            // These extra keys must match the ones read in onCreate.
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("cookies", cookies)
                putExtra("is_litres", isLitres)
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects screenViewReporter before super.onCreate, ahead of any lifecycle step that could
        // use it.
        appComponent.injectWebActivity(this)

        super.onCreate(savedInstanceState)

        resetStatusBarIfSupported()
        // When isRedirecting is set, no WebView setup or load happens.
        if (isRedirecting) return

        // Missing extras, or extras without url, finish the activity without loading anything.
        intent.extras?.let {
            val url = intent.getStringExtra("url")
            if (url == null) {
                finish()
                return
            }

            isLitres = intent.getBooleanExtra("is_litres", false)
            val cookies = it.getBoolean("cookies", false)

            // The client is installed before loadUrl so that the first page's start, finish and
            // error callbacks reach the presenter.
            setupWebViewClient()
            presenter.loadUrl(url, cookies)

        } ?: finish()
    }

    @Inject
    lateinit var screenViewReporter: AnalyticsTracker

    /**
     * Set from the is_litres extra in onCreate; it is false when the extra is absent.
     */
    private var isLitres = false

    override fun onResume() {
        super.onResume()
        screenViewReporter.trackScreen(this, ScreenType.MaterialOnline)
    }

    private fun setProgressVisible(visible: Boolean) {
        // Shows exactly one of the progress bar and the web view at a time.
        withBinding { binding ->
            binding.progressBar.setVisible(visible)
            binding.webView.setVisible(!visible)
        }
    }

    /**
     * moxyPresenter keeps this presenter across configuration changes; it is obtained from the
     * session component.
     */
    private val presenter: WebActivityPresenter by moxyPresenter { App.getSessionComponent().webActivityPresenter }

    private fun setupWebViewClient() {
        getBinding()?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // скрываем кнопку назад
                if (isLitres) {
                    // This runs after every finished page, since each navigation replaces the DOM;
                    // if no element has the id back_button, nothing changes.
                    view.loadUrl(
                        "javascript:(function() { const button = document.getElementById('back_button');" +
                                "if (button) { button.style.display='none' }})()"
                    )
                }

                // The presenter decides whether to hide progress, keeping it up while a token
                // reload is pending.
                presenter.onPageFinished()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                presenter.onPageStarted()
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // The url and status may be null here; a null status never equals 401, so no
                // refresh follows.
                presenter.onHttpError(request?.url, errorResponse?.statusCode)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load every navigation itself, inside this
                // screen.
                return false
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadUrlWithCookies(url: String, urlBase: String, cookies: Map<String, String>) {
        withBinding { binding ->
            with(binding.webView.settings) {
                // JavaScript and DOM storage are switched on at every load, before the page runs.
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            if (cookies.isNotEmpty()) {
                val cookieManager = CookieManager.getInstance()
                // removeAllCookies completes asynchronously, so the new cookies are set and the
                // page is loaded inside its callback. Loading any earlier could send the old
                // cookies.
                cookieManager.removeAllCookies {
                    cookies.forEach {
                        // For example, the pair auth_token to T becomes "auth_token=T; path=/",
                        // set against urlBase so that it applies to every path of that site.
                        val cookie = "${it.key}=${it.value}; path=/"
                        // Only the cookie name is logged, not its value.
                        AppLogger.debug("cookie: ${it.key}", "WEB")
                        cookieManager.setCookie(urlBase, cookie)
                    }
                    binding.webView.loadUrl(url)
                }
            } else {
                // With no cookies, whatever CookieManager already holds is left in place.
                binding.webView.loadUrl(url)
            }

        }
    }

    override fun showProgress() {
        setProgressVisible(true)
    }

    override fun hideProgress() {
        setProgressVisible(false)
    }

    override fun close() {
        // The presenter calls this when no url is stored or the token refresh fails.
        finish()
    }

    override fun inflateBinding(inflater: LayoutInflater): WebActivityBinding =
        WebActivityBinding.inflate(inflater)

    /**
     * An unspecified orientation, together with isPortraitRequired returning false, means this
     * screen sets no orientation lock.
     */
    override fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun isPortraitRequired(): Boolean = false
}
