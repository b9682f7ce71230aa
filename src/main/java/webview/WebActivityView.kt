/*
 * Moxy view of the web content screen (WebActivity): loads a page with the session cookies, shows
 * or hides the loading progress and closes the screen.
 */
package webview

import moxy.MvpView

interface WebActivityView : MvpView {
    fun loadUrlWithCookies(url: String, urlBase: String, cookies: Map<String, String>)
    fun showProgress()
    fun hideProgress()
    fun close()
}
