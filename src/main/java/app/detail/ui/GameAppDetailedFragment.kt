/*
 * Shows the detail screen for a game or app material on top of the shared detail fragment. Its
 * presenter comes from the session component. The cover's play button and the share action both
 * call the presenter's openStartUrl, differing only in the share flag. The presenter answers
 * through openWebPage, openExternalLink and the cover show and hide methods.
 */
package app.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import app.ui.binding.MaterialDetailBinding
import app.material.view.ToggleView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.GameAppDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.utils.UrlHelper
import ru.telralor.mes.web.ui.WebActivity
import snackbar.showSnackbar

class GameAppDetailedFragment :
    MaterialDetailFragment<ToggleView, GameAppDetailedPresenter, MaterialDetailBinding>(),
    ToggleView {

    /**
     * Moxy creates the presenter lazily from the session component the first time it is accessed.
     */
    override val presenter: GameAppDetailedPresenter by moxyPresenter {
        App.getSessionComponent().gameAppDetailedPresenter
    }

    /**
     * The getter returns a new lambda on every read, and each one asks the presenter for the start
     * URL with external = true.
     */
    override val shareAction: () -> Unit
        get() = { presenter.openStartUrl(external = true) }

    override fun getCover(): LibraryCover? = binding?.materialCover

    override fun getRenveNiaView(): MaterialRenveNiaContainerView? =
        binding?.renveNia

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): MaterialDetailBinding {
        return MaterialDetailBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            getCover()?.setPlayClickListener {
                // The play tap reaches the presenter only through runWithAccessCheck and uses
                // external = false, so playing and sharing go through the same URL path.
                runWithAccessCheck { presenter.openStartUrl(external = false) }
            }
        }
    }

    override fun hideButtons() {
        getCover()?.isVisible = false
    }

    // The cover is shown regardless of the flag.
    override fun showButtons(enabled: Boolean) {
        getCover()?.isVisible = true
    }

    override fun startInWebActivity(url: String) {
        // Nothing happens while the fragment has no context. Otherwise the URL is passed through
        // UrlHelper.resolveUrl with false and opened in WebActivity with cookies.
        context?.let { context ->
            WebActivity.startActivity(context, UrlHelper.resolveUrl(url, false), true)
        }
    }

    override fun startInBrowser(url: String) {
        context?.let { context ->
            UrlHelper.openAuthenticatedInCustomTab(context, url)
        }
    }

    override fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showSnackbar(message: String) {
        view?.showSnackbar(message)
    }

    override fun setEnabled(isEnabled: Boolean) {
        getCover()?.isEnabled = isEnabled
    }

    // Flips the cover between shown and hidden.
    override fun toggle() {
        getCover()?.let { it.isVisible = !it.isVisible }
    }

    override fun hideContent() {
        super.hideContent()
        // The cover is hidden after the base content, so it does not stay on screen.
        hideButtons()
    }

    companion object {
        fun newInstance(id: Long): GameAppDetailedFragment =
            MaterialDetailFragment.newInstance(
                id,
                factory = {
                    GameAppDetailedFragment()
                }
            )
    }
}
