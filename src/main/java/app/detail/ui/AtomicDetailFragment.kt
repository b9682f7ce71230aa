/*
 * Shows the detail screen for an atomic material whose file opens in an external app. Unlike the
 * other detail screens, it extends BaseMaterialDetailedFragment and reaches the cover through
 * withBinding, so calls made without a binding are skipped. After the base bindViewModel runs, the
 * play button is shown only when the view model has a file URL. A tap builds a view intent for the
 * resolved URL.
 */
package app.detail.ui

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.MaterialDetailBinding
import app.material.view.LessonView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.AtomicDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.utils.UrlHelper
import app.viewmodel.detail.DetailedMaterialViewModel

class AtomicDetailFragment :
    BaseMaterialDetailedFragment<LessonView, AtomicDetailedPresenter, MaterialDetailBinding>() {
    override val presenter: AtomicDetailedPresenter by moxyPresenter {
        App.getSessionComponent().atomicDetailedPresenter
    }

    override fun getCover(): LibraryCover? = binding?.materialCover

    override fun getRenveNiaView(): MaterialRenveNiaContainerView? = binding?.renveNia

    override fun showContent() {
        super.showContent()
        withBinding { materialCover.showPlayButton() }
    }

    override fun hideContent() {
        super.hideContent()
        withBinding { materialCover.hidePlayButton() }
    }

    override fun bindViewModel(viewModel: DetailedMaterialViewModel) {
        super.bindViewModel(viewModel)
        withBinding {
            // An empty fileUrl hides the play button, so a material with fileUrl "" cannot be
            // played.
            materialCover.setVisibilityPlay(viewModel.fileUrl.isNotEmpty())
            materialCover.setPlayClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                // The URL goes through UrlHelper.resolveUrl with false before parsing, so the
                // intent gets the resolved form and not the raw field.
                intent.data = Uri.parse(UrlHelper.resolveUrl(viewModel.fileUrl, false))
                // If the fragment has no activity, the list is empty and the intent is never
                // started.
                val list = activity?.packageManager?.queryIntentActivities(intent, 0) ?: emptyList()
                // Only open the file when some installed app can handle it
                if (list.isNotEmpty()) {
                    startActivity(intent)
                }
            }
        }
    }

    companion object {
        /**
         * Names MaterialDetailFragment.newInstance directly because this class extends a different
         * base; the lambda creates the instance that receives the material id.
         */
        fun newInstance(materialId: Long) =
            MaterialDetailFragment.newInstance(materialId) { AtomicDetailFragment() }
    }

    /**
     * The attach flag is ignored and false is always passed, leaving the fragment framework to add
     * the view to its container.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        MaterialDetailBinding.inflate(inflater, parent, false)

}
