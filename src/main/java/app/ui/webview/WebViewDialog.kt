/*
 * Shows a full-screen dialog with a WebView that loads the URL passed through newInstance, and
 * closes itself when no URL was given. The page client shows a progress stub while a page loads
 * and hides it when loading finishes. The lifecycle callbacks forward pause, resume and destroy to
 * the WebView.
 */
package app.ui.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import app.ui.binding.EpubExtraBinding
import ru.telralor.mes.R
import ui.viewbinding.BaseViewBindingDialogFragment
import webview.WebViewSetup

/**
 * Открывит webview в диалоге.
 */
class WebViewDialog : BaseViewBindingDialogFragment<EpubExtraBinding>() {
    /**
     * Kept as a field so loadUrl can attach this client. Its callbacks reach the stub through the
     * nullable binding, so they do nothing once the view is gone.
     */
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            hideEmptyStub()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showEmptyStub()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogWithAnimation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the WebView when the view is torn down; because the binding is nullable, this
        // step is skipped when no binding exists.
        binding?.webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the url argument is missing, the dialog closes right away; the back listener below is
        // still set.
        val url = arguments?.getString(URL_KEY)
        if (url != null) {
            loadUrl(url)
        } else {
            dismiss()
        }

        withBinding {
            headerBar.setOnBackClickListener {
                dismiss()
            }
        }

    }

    private fun loadUrl(url: String) {
        withBinding {

            // Both clients are attached before configuring and loading, so the first page's start
            // and finish already reach the stub.
            webView.webChromeClient = WebChromeClient()
            webView.webViewClient = this@WebViewDialog.webViewClient
            WebViewSetup.configure(webView)
            webView.loadUrl(url)
        }
    }

    private fun showEmptyStub() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    private fun hideEmptyStub() {
        binding?.emptyDataStub?.hideProgressView()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): EpubExtraBinding {
        return EpubExtraBinding.inflate(inflater, parent, attachToRoot)
    }

    companion object {

        private const val URL_KEY = "url_key"

        /**
         * The URL is stored in the fragment arguments, so it survives the fragment being
         * recreated.
         */
        fun newInstance(url: String) = WebViewDialog().apply {
            arguments = bundleOf(URL_KEY to url)
        }
    }

    override fun getTheme(): Int = R.style.FullScreenDialogWithAnimation
}
