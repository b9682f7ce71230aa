/*
 * Shows one image, given by a URL argument, in a full-screen dialog that closes on a tap. After
 * its views are wired, the fragment hands the URL to ImageViewPresenter. The presenter then drives
 * the fragment through the LessonTimerView callbacks: showLoading toggles the spinner, showMessage
 * starts a Glide load into photoView, and showStartDialog shows the error placeholder. Glide's
 * listener hides the spinner whether the load succeeds or fails, and the retry button asks the
 * presenter to refresh.
 */
package imageview

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.di6.RequestManagers
import app.ui.binding.DialogViewPhotoBinding
import app.ui.setVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import lesson.view.LessonTimerView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.image_view.core.presenter.ImageViewPresenter
import ui.viewbinding.BaseViewBindingDialogFragment

class ImageViewDialogFragment : BaseViewBindingDialogFragment<DialogViewPhotoBinding>(), LessonTimerView {

    /**
     * Moxy creates and keeps this presenter, so it outlives a recreated view.
     */
    private val presenter by moxyPresenter { ImageViewPresenter() }

    companion object Factory {
        private const val URL_EXTRA = "url_extra"

        private fun createArguments(url: String): Bundle {
            val args = Bundle()
            args.putString(URL_EXTRA, url)
            return args
        }

        /**
         * The URL is kept in the arguments rather than a field, so it survives the system
         * recreating the fragment.
         */
        fun newInstance(url: String): DialogFragment {
            val fragment = ImageViewDialogFragment()
            fragment.arguments = createArguments(url)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog builds the dialog, or the style is not applied.
        setStyle(STYLE_NO_TITLE, R.style.appTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): DialogViewPhotoBinding {
        // The attachToRoot flag is ignored; the fragment manager attaches the returned root
        // itself.
        return DialogViewPhotoBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the retry button are set up before the presenter gets the URL, so any
        // callback it triggers finds the views ready.
        bindPhotoView()

        presenter.setImageUrl(arguments?.getString(URL_EXTRA))
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun bindRetryButton() = withBinding {
        placeHolder.btnRetry.setOnClickListener {
            placeHolder.container.setVisible(false)
            presenter.refresh()
        }
    }

    private fun bindPhotoView() = withBinding {
        // A tap on the image or on the layout around it closes the dialog.
        photoView.setOnPhotoTapListener { _, _, _ -> dismissDialog() }
        contentLayout.setOnClickListener { dismissDialog() }
        hideSystemUi()
        bindRetryButton()
    }

    override fun showLoading(isLoading: Boolean) {
        withBinding {
            commonLoading.container.setVisible(isLoading)
            commonLoading.progressBar.setVisible(isLoading)
        }
    }

    override fun showStartDialog() {
        // Because of the null checks on getBinding(), a late callback does nothing, such as a
        // Glide result that arrives after the view is gone.
        getBinding()?.placeHolder?.container?.setVisible(true)
    }

    override fun showMessage(url: String) {
        getBinding()?.photoView?.let {
            loadImage(it, url)
        }
    }

    private fun loadImage(view: ImageView, imageUrl: String) {
        RequestManagers.getRequestManager(view.context)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        showLoading(false)
                        showStartDialog()

                        // Returning false leaves the failure to Glide's normal handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        showLoading(false)
                        // Returning false lets Glide put the drawable into photoView as usual.
                        return false
                    }
                })
                .into(view)
    }

    private fun hideSystemUi() {
        // Clears all system UI visibility flags on the dialog window
        dialog?.window?.decorView?.systemUiVisibility = 0
    }
}
