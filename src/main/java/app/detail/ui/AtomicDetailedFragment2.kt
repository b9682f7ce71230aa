/*
 * Shows a material's detail screen with a media player held in a child fragment inside
 * playerContainer. The first bindViewModel call attaches the player, keyed by the view model's id,
 * and then hands off to the base class. The container's visibility follows the base class's
 * showContent and hideContent calls. getCover reads the cover from the attached player, so it is
 * null until a view model has been bound.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.detail.media.MaterialDetailMediaFragment
import ui.viewbinding.ScreenOrientation
import moxy.ktx.moxyPresenter
import app.ui.binding.VideoDetailedBinding
import app.material.view.LessonView
import app.viewmodel.detail.DetailedMaterialViewModel
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.AtomicDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView

class AtomicDetailedFragment2 : BaseMaterialDetailedFragment<LessonView, AtomicDetailedPresenter, VideoDetailedBinding>() {

    /**
     * Created lazily from the session component by the moxy delegate, and returned through
     * getDetailedPresenter.
     */
    override val presenter: AtomicDetailedPresenter by moxyPresenter { App.getSessionComponent().atomicDetailedPresenter }

    override fun showContent() {
        super.showContent()
        binding?.playerContainer?.visibility = View.VISIBLE
    }

    override fun bindViewModel(viewModel: DetailedMaterialViewModel) {
        // The player fragment is attached only once and survives later rebinds
        if(findPlayerFragment() == null) {
            // commitNowAllowingStateLoss runs the transaction synchronously, so findPlayerFragment
            // finds the player immediately, and it does not throw if state was already saved.
            childFragmentManager
                .beginTransaction()
                .add(R.id.playerContainer, MaterialDetailMediaFragment.newInstance(viewModel.id))
                .commitNowAllowingStateLoss()
        }
        super.bindViewModel(viewModel)
    }

    override fun hideContent() {
        super.hideContent()
        binding?.playerContainer?.visibility = View.GONE
    }

    /**
     * The safe cast yields null when the container is empty or holds another fragment type.
     */
    private fun findPlayerFragment(): MaterialDetailMediaFragment? = childFragmentManager.findFragmentById(R.id.playerContainer) as? MaterialDetailMediaFragment

    override fun getOrientation(): ScreenOrientation = ScreenOrientation.SENSOR

    override fun getCover(): LibraryCover? = findPlayerFragment()?.getLibraryCover()

    override fun getRenveNiaView(): MaterialRenveNiaContainerView = requireBinding().renveNia

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): VideoDetailedBinding = VideoDetailedBinding.inflate(inflater, container, false)

    fun getDetailedPresenter(): AtomicDetailedPresenter = presenter

    companion object {

        fun newInstance(id: Long): AtomicDetailedFragment2 = MaterialDetailFragment.newInstance(id, factory = { AtomicDetailedFragment2() })
    }
}
