/*
 * Shows a material's description as plain text. It reuses the session's atomic detail presenter
 * and fills the base class's main-info binding.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.material.view.LessonView
import app.ui.binding.MaterialLibraryTextDetailedBinding
import app.ui.setTextAndShow
import app.viewmodel.detail.DetailedMaterialViewModel
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.AtomicDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.utils.HtmlUtils

class MaterialDescriptionFragment :
    BaseMaterialDetailedFragment<LessonView, AtomicDetailedPresenter, MaterialLibraryTextDetailedBinding>() {

    override val presenter: AtomicDetailedPresenter
        by moxyPresenter {
            App.getSessionComponent().atomicDetailedPresenter
        }


    override fun getRenveNiaView(): MaterialRenveNiaContainerView? =
        binding?.renveNia

    /**
     * attachToParent is ignored and false is always passed, so the view is not attached to
     * container at inflation.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): MaterialLibraryTextDetailedBinding =
        MaterialLibraryTextDetailedBinding.inflate(
            inflater,
            container,
            false
        )

    fun providePresenter(): AtomicDetailedPresenter = presenter

    override fun bindViewModel(viewModel: DetailedMaterialViewModel) {
        super.bindViewModel(viewModel)

        // The HTML description is reduced to plain text, with a fixed Russian placeholder as the
        // default result, then trimmed so surrounding whitespace from the markup is not displayed.
        HtmlUtils.toPlainText(viewModel.description, defaultText = "не указано")
            .trim()
            .toString()
            .apply {
                binding?.mainInfo?.tvDescription?.setTextAndShow(this, false)
            }
    }

    companion object {
        /**
         * Passes the id and a factory lambda to the inherited newInstance.
         */
        fun newInstance(id: Long) = newInstance(id) { MaterialDescriptionFragment() }
    }
}
