/*
 * View commands for progress, dialogs, error and empty states, going on as a guest, and back
 * navigation.
 */
package app.view4

interface ProgressView {
    fun showProgress()
    fun hideProgress()
    fun showDialog(title: String, message: String)
    fun showError()
    fun showEmpty()
    fun requestProceed()
    fun onBackPressed()
}
