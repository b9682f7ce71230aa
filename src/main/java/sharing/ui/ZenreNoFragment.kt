/*
 * Shows a row of actions for one material and reflects what SharingPresenter reports back. The
 * actions are toggle favourite, copy to folder, and a show button that calls onDone. create puts
 * the params in the arguments bundle, onCreate passes them to the presenter, and onViewCreated
 * wires each container's click to a presenter call or to onDone. The presenter then drives the
 * view through the GalriViaView callbacks: loading and error panels, notifications and
 * toasts, the favourite icon, and which actions are visible. Every visibility change goes through
 * runAndRefresh, so the outer container and the dividers are always recomputed from the three
 * action containers.
 */
package sharing.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.dialogbuilder.AlertDialogBuilder
import app.error.ErrorInfo
import app.material.favorites.GalriViaView
import app.ui.binding.MaterialDetailFavouriteBinding
import app.ui.setVisible
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.sharing.core.presenter.SharingPresenter
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import ru.telralor.mes.utils.UiUtils
import ui.message.NotificationType
import androidx.core.view.isVisible
import ui.viewbinding.BaseViewBindingFragment
import ui.viewbinding.ScreenOrientation

class ZenreNoFragment :
    BaseViewBindingFragment<MaterialDetailFavouriteBinding>(),
    GalriViaView {

    companion object {
        /**
         * The key written here must match the one onCreate reads; the bundle is sized for this
         * single entry.
         */
        fun create(params: SharingMaterialParams): ZenreNoFragment {
            val fragment = ZenreNoFragment()
            fragment.arguments = Bundle(1).apply {
                putParcelable("MATERIAL_PARAMS", params)
            }
            return fragment
        }
    }

    /**
     * Read only when the show container is clicked; if it is null, that click does nothing.
     */
    var onDone: (() -> Unit)? = null

    private val presenter: SharingPresenter by moxyPresenter { SharingPresenterFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no parcelable under the key, setParams is never called and
        // the presenter keeps whatever params it already had.
        arguments
            ?.getParcelable<SharingMaterialParams>("MATERIAL_PARAMS")
            ?.let(presenter::setParams)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only click listeners are set here; visibility of each container is left to the presenter
        // callbacks below.
        withBinding { binding ->
            binding.clFavoriteContainer.setOnClickListener { presenter.toggleFavorite() }
            binding.clCopyContainer.setOnClickListener { presenter.copyToFolder() }
            binding.clShowContainer.setOnClickListener { onDone?.invoke() }
        }
    }

    fun refreshState() {
        presenter.refreshState()
    }

    fun clearState() {
        presenter.clearState()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): MaterialDetailFavouriteBinding {
        // The binding is never attached at inflation, because false is passed whatever
        // attachToParent says.
        return MaterialDetailFavouriteBinding.inflate(inflater, container, false)
    }

    override fun showLoading() = withBinding(ShowLoadingAction)

    override fun hideLoading() {
        // The error text sits inside progressLayout, so hiding the layout also hides any error
        // shown by showLoadingError.
        binding?.progressLayout?.visibility = View.GONE
    }

    /**
     * Keeps progressLayout visible but swaps the spinner for the error message.
     */
    override fun showLoadingError(errorInfo: ErrorInfo) = withBinding(ShowErrorAction(errorInfo))

    override fun getOrientation(): ScreenOrientation = ScreenOrientation.UNSET

    /**
     * The folder names and the my_materials string fill the two placeholders of
     * copy_to_folder_success.
     */
    override fun showCopySuccess(selectedFolderNames: String) {
        UiUtils.showMessage(
            getString(R.string.copy_to_folder_success, selectedFolderNames, getString(R.string.my_materials)),
            NotificationType.Success,
        )
    }

    override fun showCopyError(selectedFolderNames: String) {
        UiUtils.showError(
            getString(R.string.copy_to_folder_error, selectedFolderNames, getString(R.string.my_materials))
        )
    }

    override fun showErrorDialog(message: String) {
        AlertDialogBuilder.showMessageText(context, message)
        // If no dialog with this tag is attached to the child fragment manager, the cast yields
        // null and nothing is dismissed.
        dismissFolderDialog()
    }

    private fun dismissFolderDialog() {
        (childFragmentManager.findFragmentByTag("SelectFolderDialogFragment") as? DialogFragment)?.dismiss()
    }

    /**
     * Reports a successful add to favourites.
     */
    override fun showAddToFavoriteSuccess() {
        UiUtils.showMessage(
            getString(R.string.add_to_favorites_success),
            NotificationType.Success,
        )
    }

    /**
     * Reports a failed add to favourites.
     */
    override fun showAddToFavoriteError() {
        UiUtils.showError(getString(R.string.add_to_favorites_error))
    }

    /**
     * Reports a failed removal from favourites.
     */
    override fun showRemoveFromFavoriteError() {
        UiUtils.showError(getString(R.string.remove_from_favorites_error))
    }

    /**
     * Reports a successful removal from favourites.
     */
    override fun showRemoveFromFavoriteSuccess() {
        UiUtils.showMessage(
            getString(R.string.remove_from_favorites_success),
            NotificationType.Success,
        )
    }

    override fun showFavorites(enabled: Boolean) {
        // Enabled is shown as visibility: GONE takes the favourite action out of the layout
        // entirely.
        runAndRefresh { binding?.clFavoriteContainer?.visibility = if (enabled) View.VISIBLE else View.GONE }
    }

    override fun showOpenMaterial(empty: Boolean) {
        runAndRefresh { binding?.clShowContainer?.setVisible(empty) }
    }

    override fun showCopy(visible: Boolean) {
        runAndRefresh { binding?.clCopyContainer?.setVisible(visible) }
    }

    override fun showAddedToFavorite(state: Boolean) {
        // True selects the added-to-favourites icon, false the plain one.
        binding?.ivFavorite?.setImageResource(
            if (state) R.drawable.ic_favorites_added else R.drawable.ic_favorites
        )
    }

    private fun runAndRefresh(action: () -> Unit) {
        // The action runs first, so refreshButtons reads the new visibilities.
        action.invoke()
        refreshButtons()
    }

    // The actions block is shown only while at least one action is visible
    private fun refreshButtons() {
        withBinding {
            // For example, if all three containers are gone, rootLayout is hidden and the
            // dividers are left as they were.
            val isVisible =
                clFavoriteContainer.isVisible or clShowContainer.isVisible or clCopyContainer.isVisible
            rootLayout.setVisible(isVisible)

            if (isVisible) {
                updateButtons(this)
            }
        }
    }

    private fun updateButtons(binding: MaterialDetailFavouriteBinding) {
        binding.run {
            // With only favourite and copy visible, the copy divider is hidden and the favourite
            // divider is shown, separating the two.
            vCopyDivider.setVisible(clShowContainer.isVisible)
            vFavoriteDivider.setVisible((clShowContainer.isVisible or clCopyContainer.isVisible))
        }
    }

    private object SharingPresenterFactory : () -> SharingPresenter {
        override fun invoke(): SharingPresenter {
            // Runs each time moxyPresenter needs a new presenter, fetching it from the current
            // session component.
            return App.getSessionComponent().sharingPresenter
        }
    }

    private class ShowErrorAction(
        private val errorInfo: ErrorInfo
    ) : (MaterialDetailFavouriteBinding, MaterialDetailFavouriteBinding) -> Unit {
        /**
         * Only the first binding parameter is read.
         */
        override fun invoke(binding: MaterialDetailFavouriteBinding, it: MaterialDetailFavouriteBinding) {
            binding.run {
                progressLayout.visibility = View.VISIBLE
                progressIndicator.visibility = View.GONE
                tvErrorMessage.visibility = View.VISIBLE
                tvErrorMessage.text = errorInfo.message
            }
        }
    }

    private object ShowLoadingAction : (MaterialDetailFavouriteBinding, MaterialDetailFavouriteBinding) -> Unit {
        override fun invoke(binding: MaterialDetailFavouriteBinding, it: MaterialDetailFavouriteBinding) {
            binding.run {
                tvErrorMessage.visibility = View.GONE
                progressLayout.visibility = View.VISIBLE
                progressIndicator.visibility = View.VISIBLE
            }
        }
    }
}
