/*
 * Hosts a web registration page in a WebView and hands the new account's login and password back
 * to the screen that launched it. On creation it prepares the login component, sets up the WebView
 * with JavaScript and a bridge object, then asks the presenter to show the page. When the page
 * calls the bridge's success method, the credentials are packed into a result intent and the
 * activity finishes. The companion's reader unpacks that result on the caller's side.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import app.base.BaseBindingActivity
import app.ui.binding.RegistrationBinding
import moxy.ktx.moxyPresenter
import app.allalor.NotificationView
import ru.telralor.mes.app.App
import ru.telralor.mes.user.model.RegistrationInfo

class RegistrationActivity : BaseBindingActivity<RegistrationBinding>(), NotificationView {

    private val presenter by moxyPresenter { App.getLoginComponent().getRegistrationPresenter()!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so App.getLoginComponent() exists by the time the presenter
        // factory may read it.
        App.ensureLoginComponent(false)
        super.onCreate(savedInstanceState)

        // The bridge is registered before the presenter is asked to show the page, so the page can
        // find it once loaded.
        setupWebView()
        presenter.showMobileRegistration()
    }

    // Called by the registration page's JavaScript once an account has been created.
    @JavascriptInterface
    fun success(login: String, password: String) {
        presenter.trackRegistrationOpened()
        // WebView calls bridge methods off the main thread, so setting the result and finishing
        // are posted to the UI thread.
        runOnUiThread { finishWithResult(login, password) }
    }

    override val isSessionRequired: Boolean get() = false

    override fun inflateBinding(inflater: LayoutInflater): RegistrationBinding {
        return RegistrationBinding.inflate(inflater)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        withBinding {
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // Page scripts reach this activity as the object MobileRegistration and can call only
            // its @JavascriptInterface methods.
            webView.addJavascriptInterface(this@RegistrationActivity, "MobileRegistration")
        }
    }
    override fun loadRegistrationUrl(url: String) {
        // All cookies are removed first, and the URL is loaded only in the completion callback; if
        // the view is already gone, nothing loads.
        CookieManager.getInstance().removeAllCookies { cleared ->
            getBinding()?.webView?.loadUrl(url)
        }
    }
    private fun finishWithResult(login: String, password: String) {
        val intent = Intent()
            .putExtra(REGISTRATION_INFO, RegistrationInfo(login, password))

        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    companion object {
        private const val REGISTRATION_INFO = "REGISTRATION_INFO"

        /**
         * Returns null when the intent has no such extra, for example when the activity closed
         * without a success call.
         */
        fun readRegistrationInfo(intent: Intent) : RegistrationInfo? {
            return intent.getParcelableExtra(REGISTRATION_INFO)
        }
    }

}
