/*
 * Shows an atomic material's details and opens it in a full-screen web activity when the cover's
 * play button is tapped. The presenter comes from the session component. The play button is shown
 * and hidden together with the content. A tap passes through runIfAuthorized before an auth URL is
 * built from UrlHelper and handed to WebActivity.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.di4.injectSingleton
import app.material.view.LessonView
import app.ui.binding.MaterialDetailBinding
import app.viewmodel.detail.DetailedMaterialViewModel
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.AtomicDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.utils.UrlHelper
import ru.telralor.mes.web.ui.WebActivity

class AtomicDetailedFragment :
    BaseMaterialDetailedFragment<LessonView, AtomicDetailedPresenter, MaterialDetailBinding>() {

    /**
     * True for teacher or student users; buildAuthUrl uses it to choose the embedded training-task
     * page.
     */
    private val embedded: Boolean
        by injectSingleton { provider.isTeacher || provider.isPupil }

    override val presenter: AtomicDetailedPresenter
        by moxyPresenter {
            App.getSessionComponent().atomicDetailedPresenter
        }

    private fun buildAuthUrl(): String {
        // Embedded users get an absolute path, e.g. elementId 42 gives
        // /exam/embedded/training_task/42; everyone else gets the relative
        // exam/task/42/preview?embedded=true.
        val path = if (is_embedded) {
            "/exam/embedded/training_task/$elementId"
        } else {
            "exam/task/$elementId/preview?embedded=true"
        }

        return UrlHelper.buildAuthenticatedUrl(
            UrlHelper.resolveUrl(path, false),
            false
        )
    }

    private val is_embedded
        get() = embedded

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): MaterialDetailBinding {
        // attachToParent is ignored and false is always passed, so the inflated view is never
        // attached to container here.
        return MaterialDetailBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun getCover(): LibraryCover? =
        binding?.materialCover

    override fun getRenveNiaView(): MaterialRenveNiaContainerView? =
        binding?.renveNia

    fun providePresenter(): AtomicDetailedPresenter = presenter

    override fun showContent() {
        super.showContent()

        getCover()?.showPlayButton()
    }

    override fun bindViewModel(viewModel: DetailedMaterialViewModel) {
        super.bindViewModel(viewModel)

        // The listener is set on each bind, and the web view opens only if runIfAuthorized runs
        // the block.
        getCover()?.setPlayClickListener {
            runIfAuthorized { launchWebView() }
        }
    }

    override fun hideContent() {
        super.hideContent()

        getCover()?.hidePlayButton()
    }

    private fun launchWebView() {
        // requireContext throws if the fragment is not attached, so this runs only from the play
        // click while the fragment is on screen.
        WebActivity.startActivity(requireContext(), buildAuthUrl(), true)
    }

    companion object {
        fun newInstance(id: Long) = newInstance(id) { AtomicDetailedFragment() }
    }
}
