/*
 * A screen that can cover its content with a loading indicator and uncover it again.
 */
package loading

interface LoadingView {
    fun showLoading()
    fun hideLoading()
}
