/*
 * Returning false for every URL keeps all navigation inside the WebView itself.
 */
package ru.telralor.mes.ui.lesson

import android.webkit.WebView
import android.webkit.WebViewClient

class DefaultWebViewClient internal constructor() : WebViewClient() {
	override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
		return false
	}
}
