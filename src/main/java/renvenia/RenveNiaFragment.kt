/*
 * Shows a material's moderation history in a bottom sheet. newInstance stores the material id and
 * type in the arguments, and onBindingReady passes them to the presenter. The presenter then
 * drives the sheet through the view callbacks: it switches between the progress bar and the list,
 * then supplies the history rows. newInstance and onBindingReady share the two argument keys, so
 * they must change together.
 */
package renvenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RenveNiaBinding
import app.recyclerview.ext.clearItemDecorations
import app.moderation.ModerationListAdapter
import app.mvp.list.ItemListView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.BetweenItemsDividerDecoration
import ru.telralor.mes.library.moderation_history.core.view.RenveNiaPresenter
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingBottomSheet
import app.viewmodel.detail.MaterialRenveNiaItemViewModel

class RenveNiaFragment : BaseViewBindingBottomSheet<RenveNiaBinding>(),
    ItemListView {

    companion object {
        /**
         * Only a sheet built here carries arguments. A sheet built with the plain constructor has
         * none, so onBindingReady never calls setMaterial.
         */
        fun newInstance(materialId: Long, materialType: String): RenveNiaFragment {
            val fragment = RenveNiaFragment()
            val bundle = Bundle(2).apply {
                putLong("MATERIAL_ID", materialId)
                putString("MATERIAL_TYPE", materialType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created lazily by moxyPresenter from App.getSessionComponent(), so the session component must be
     * available when the presenter is first used.
     */
    private val presenter: RenveNiaPresenter by moxyPresenter {
        App.getSessionComponent().renveNiaPresenter
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        arguments?.also {
            // If a key is missing, getLong yields 0 and getString falls back to the empty default.
            presenter.setMaterial(
                it.getLong("MATERIAL_ID"),
                it.getString("MATERIAL_TYPE", "")
            )
        }
    }

    override fun showLoading() {
        // isInvisible hides the list but keeps its layout space, so the sheet keeps its size while
        // loading; hideLoading swaps the two views back.
        binding?.historyList?.isInvisible = true
        binding?.progressBar?.isVisible = true
    }

    override fun hideLoading() {
        binding?.progressBar?.isInvisible = true
        binding?.historyList?.isVisible = true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): RenveNiaBinding {
        // Always inflates unattached, whatever attachToParent says.
        return RenveNiaBinding.inflate(inflater, container, false)
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun showZenmeRa(history: List<MaterialRenveNiaItemViewModel>) {
        withBinding {
            historyList.apply {
                layoutManager = LinearLayoutManager(this@RenveNiaFragment.context)
                // Decorations are cleared before the divider is added, so repeated calls do not
                // pile up dividers.
                clearItemDecorations()
                addItemDecoration(
                    BetweenItemsDividerDecoration(
                        requireContext(),
                        1,
                        ru.telralor.mes.R.drawable.material_moderation_history_item_divider,
                        true
                    )
                )
                // Each call builds a new adapter from the given list instead of updating the old
                // one.
                adapter = ModerationListAdapter(history)
            }
        }
    }
}
