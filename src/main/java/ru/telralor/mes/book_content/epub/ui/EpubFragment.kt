/*
 * The page of the EPUB reader: a WebView in EpubActivity's content container that shows one
 * chapter file of the unpacked book. The activity forwards the presenter's page commands here:
 * loadUrl opens a file, setZoom scales the text in percent, onReady and showContent reveal the
 * page once it has been loaded.
 */
package ru.telralor.mes.book_content.epub.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import java.io.File

class EpubFragment : Fragment() {

    private var webView: WebView? = null
    private var zoom: Int = 100
    private var pendingUrl: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.settings.allowFileAccess = true
        view.settings.textZoom = zoom
        view.webViewClient = object : WebViewClient() {
            // A page is revealed once it has finished loading, so a half-drawn page is never shown.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onReady()
            }
        }
        view.visibility = View.INVISIBLE
        webView = view
        pendingUrl?.let { view.loadUrl(it) }
        return view
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /** Opens a chapter file given by its absolute path (or a ready URL). */
    fun loadUrl(path: String) {
        val url = if (path.contains("://")) path else "file://" + File(path).absolutePath
        pendingUrl = url
        webView?.loadUrl(url)
    }

    /** Text size in percent of the normal size. */
    fun setZoom(zoom: Int) {
        this.zoom = zoom
        webView?.settings?.textZoom = zoom
    }

    fun onReady() {
        showContent()
    }

    fun showContent() {
        webView?.visibility = View.VISIBLE
    }
}
