/*
 * Declares the user actions an implementer must handle, all in one interface: item actions take a
 * Long id, the rest take nothing or plain strings, and only shareWith needs a caller-supplied
 * Activity.
 */
package app.actions

import android.app.Activity

interface AppActions {
    fun showDialog()
    fun dismissDialog()
    fun clearSelection()
    fun refreshList()
    fun selectItem(id: Long)
    fun deleteItem(id: Long)
    fun startItem(id: Long)
    fun stopItem(id: Long)
    fun pauseSync()
    fun resumeSync()
    fun openSettings()
    fun openHelp()
    fun openAbout()
    fun signIn()
    fun signOut()
    fun favoriteItem(id: Long)
    fun unfavoriteItem(id: Long)
    fun pinItem(id: Long)
    fun unpinItem(id: Long)
    fun muteItem(id: Long)
    fun unmuteItem(id: Long)
    fun ignoreItem(id: Long)
    fun viewItem(id: Long)
    fun scrollToTop()
    fun openMap()
    fun searchFor(query: String)
    fun openLink(url: String)
    fun copyText(text: String)
    fun shareWith(activity: Activity, text: String)
    /**
     * Receives the login and password as plain String values.
     */
    fun saveCredentials(login: String, password: String)
    fun openCamera()
    fun reloadData()
    fun cancelDownload()
    fun acceptTerms()
    fun rateApp()
    fun sendFeedback()
    fun hideKeyboard()
    fun confirmExit()
}
