/*
 * Shows an atomic material's detail screen. Tapping either the cover or its play button passes the
 * image URL to onImageClick, which opens a full-screen viewer dialog. The fragment keeps a
 * reference to one viewer dialog at a time, and it requests the SENSOR orientation.
 */
package app.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.MaterialDetailBinding
import imageview.ImageViewDialogFragment
import app.material.view.LessonView
import moxy.ktx.moxyPresenter
import ui.viewbinding.ScreenOrientation
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.AtomicDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView

class AtomicDetailedFragment3 :
    BaseMaterialDetailedFragment<LessonView, AtomicDetailedPresenter, MaterialDetailBinding>() {

    override val presenter: AtomicDetailedPresenter by moxyPresenter {
        App.getSessionComponent().atomicDetailedPresenter
    }

    /**
     * Holds the viewer dialog opened last, so the next tap can dismiss it before opening another.
     */
    private var photoDialog: DialogFragment? = null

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

        getCover()?.setCoverClickListener(::onImageClick)
        getCover()?.setPlayClickListener(::onImageClick)
    }

    private fun onImageClick(url: String) {
        // Dismissing first means only one viewer dialog is open at a time. The field is then
        // replaced with whatever the factory returns, including null, and show is called only when
        // that result is not null.
        photoDialog?.dismiss()
        photoDialog = ImageViewDialogFragment
            .newInstance(url)
            .also { it?.show(childFragmentManager, "VIEW_PHOTO_DIALOG") }
    }

    override fun getOrientation(): ScreenOrientation {
        return ScreenOrientation.SENSOR
    }

    companion object {
        /**
         * Creation goes through the shared newInstance helper, which receives the material id
         * and a factory for this class.
         */
        fun newInstance(id: Long): AtomicDetailedFragment3 =
            MaterialDetailFragment.newInstance(
                id,
                factory = {
                    AtomicDetailedFragment3()
                }
            )
    }
}
