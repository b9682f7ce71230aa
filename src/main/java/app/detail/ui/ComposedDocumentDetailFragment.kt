/*
 * Shows the detail screen for a composed document, with a presenter from the session component and
 * the cover and moderation history views of the shared material detail layout. The base fragment
 * calls showContent and hideContent, and here those calls also show and hide the play button on
 * the cover. The presenter passes a book URL to bindBookPlayClick, and a tap then opens that URL
 * in WebActivity once runIfAuthorized lets it through.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.MaterialDetailBinding
import app.material.view.ShowMessageView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.ComposedDocumentDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.web.ui.WebActivity

class ComposedDocumentDetailFragment :
    MaterialDetailFragment<ShowMessageView, ComposedDocumentDetailedPresenter, MaterialDetailBinding>(),
    ShowMessageView {
    override val presenter: ComposedDocumentDetailedPresenter by moxyPresenter {
        App.getSessionComponent().composedDocumentDetailedPresenter
    }

    /**
     * Null while the binding is absent, so the safe calls on cover do nothing instead of failing.
     */
    override fun getCover(): LibraryCover? = binding?.materialCover

    override fun getRenveNiaView(): MaterialRenveNiaContainerView? = binding?.renveNia

    override fun showContent() {
        super.showContent()
        getCover()?.showPlayButton()
    }

    override fun hideContent() {
        super.hideContent()
        getCover()?.hidePlayButton()
    }

    /**
     * The click only stores the URL; the page opens only when the runIfAuthorized check lets the
     * block run.
     */
    override fun renderOpenBook(bookUrl: String) {
        getCover()?.setPlayClickListener {
            runIfAuthorized {
                WebActivity.startActivity(requireContext(), bookUrl, true)
            }
        }
    }

    companion object {
        /**
         * Passes a factory lambda to the base newInstance, which sets up the material id argument
         * on the new instance.
         */
        fun newInstance(materialId: Long) =
            newInstance(materialId) { ComposedDocumentDetailFragment() }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        MaterialDetailBinding.inflate(inflater, parent, false)
}
