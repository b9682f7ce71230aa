/*
 * Shows the detail screen for a generic material whose kind is given by a type string in the
 * fragment arguments. The type reaches the presenter before the base view setup runs. The play
 * button follows content visibility. The presenter supplies the playable URL through bindPlayClick
 * and can hide the button again through pausePlayback.
 */
package app.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialogbuilder.AlertDialogBuilder
import app.ui.binding.MaterialDetailBinding
import app.material.view.SimpleMessageView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.DefaultMaterialDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.web.ui.WebActivity

class DefaultMaterialDetailFragment :
    MaterialDetailFragment<SimpleMessageView, DefaultMaterialDetailedPresenter, MaterialDetailBinding>(),
    SimpleMessageView {
    override val presenter: DefaultMaterialDetailedPresenter by moxyPresenter {
        App.getSessionComponent().defaultMaterialDetailedPresenter
    }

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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the presenter already has the type when the base view
        // setup runs; the value is null if the KEY_TYPE argument is missing.
        presenter.setMaterialType(arguments?.getString(KEY_TYPE))
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * A tap only opens the URL in WebActivity after runIfAuthorized allows it.
     */
    override fun renderOpenMaterial(url: String) {
        getCover()?.setPlayClickListener {
            runIfAuthorized {
                WebActivity.startActivity(requireContext(), url, true)
            }
        }
    }

    /**
     * Pausing here only hides the cover's play button; this fragment keeps no playback state.
     */
    override fun hidePlayButton() {
        getCover()?.hidePlayButton()
    }

    /** The dialog of the last showMessage, kept so hideMessage can close it. */
    private var messageDialog: AlertDialogBuilder? = null

    override fun showMessage(message: String) {
        messageDialog?.dismiss()
        messageDialog = AlertDialogBuilder.create(activity) { usePositive().showMessage(message) }
    }

    override fun hideMessage() {
        messageDialog?.dismiss()
        messageDialog = null
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The type goes in the extra argument map under KEY_TYPE, next to the material id that the
         * base newInstance stores.
         */
        fun newInstance(materialId: Long, type: String) =
            newInstance(materialId, mapOf(KEY_TYPE to type)) { DefaultMaterialDetailFragment() }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        MaterialDetailBinding.inflate(inflater, parent, false)
}
