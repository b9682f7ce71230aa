/*
 * Settings a WebView needs to show the app's web pages: JavaScript and DOM storage on, pages fit
 * the view width, zoom controls hidden.
 */
package webview

import android.annotation.SuppressLint
import android.webkit.WebView

object WebViewSetup {

    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun configure(webView: WebView) {
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
        }
    }
}
