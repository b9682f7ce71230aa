/*
 * View commands for progress, dialogs, error and empty states, and back navigation.
 */
package app.view4

interface ProgressView {
    fun showProgress()
    fun hideProgress()
    fun showDialog(title: String, message: String)
    fun showError()
    fun showEmpty()
    fun onBackPressed()
}
