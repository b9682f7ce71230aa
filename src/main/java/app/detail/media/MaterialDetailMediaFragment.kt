/*
 * Shows one library material in a player view. The material id is stored in the arguments and
 * handed to the presenter once the view exists. The presenter answers with initPlayer, which binds
 * the media, or with showError, which shows a message in the player. Binding sets up the controls
 * so that starting playback parses the media URI, prepares the injected player controller and logs
 * the event. The fullscreen button opens a separate activity and passes it the current playing
 * state. The player is paused and detached from the view in onPause, then reattached and restarted
 * in onResume.
 */
package app.detail.media

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.MediaPlayer2
import app.media2.MediaModel
import app.player.RatingView
import app.ui.binding.MaterialPlayerFragmentBinding
import book.contributor.ContentType2
import javax.inject.Inject
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.media.core.presenter.MaterialDetailMediaPresenter
import ru.telralor.mes.library.detail.media.ui.FullscreenVideoActivity
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ui.viewbinding.BaseViewBindingFragment
import ui.viewbinding.ScreenOrientation

class MaterialDetailMediaFragment : BaseViewBindingFragment<MaterialPlayerFragmentBinding>(), RatingView {

    companion object {
        private const val MATERIAL_ID = "MATERIAL_ID"
        /**
         * The id is stored under MATERIAL_ID, and onViewCreated reads it back from there, so a
         * fragment created without these arguments never asks the presenter to load anything.
         */
        fun newInstance(materialId: Long): MaterialDetailMediaFragment {
            val fragment = MaterialDetailMediaFragment()
            val bundle = Bundle(1)
            bundle.putLong(MATERIAL_ID, materialId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This field is filled by injectMaterialDetailMediaFragment in onCreate, so it must not be used before onCreate
     * has run.
     */
    @Inject
    lateinit var mediaPlayerController: MediaPlayer2

    // Presenter is stored in the Moxy delegate under "<presenter class name>.presenter"
    private val presenter by MoxyKtxDelegate(
        mvpDelegate,
        "${MaterialDetailMediaPresenter::class.java.name}.presenter"
    ) {
        App.getSessionComponent().materialDetailMediaPresenter
    }

    override fun getOrientation(): ScreenOrientation = ScreenOrientation.SENSOR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().injectMaterialDetailMediaFragment(this)
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        resumePlayer()
    }

    private fun pausePlayer() {
        mediaPlayerController.pause()
        // The view drops its player here, which is why resumePlayer must assign mediaPlayer again
        // before calling startPlayback.
        binding?.playerView?.releasePlayer()
    }

    private fun resumePlayer() {
        mediaPlayerController.setPlayWhenReady()
        // The player is assigned before startPlayback so the view plays from the controller's
        // current player instance.
        binding?.playerView?.setMediaPlayer(mediaPlayerController.player)
        binding?.playerView?.startPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            presenter.loadMaterial(it.getLong(MATERIAL_ID))
        }
    }

    private fun loadUri(uri: Uri) {
        mediaPlayerController.prepare(uri, true)
        // The player is reassigned after prepare so the view is bound to whatever player the
        // controller holds once preparation is done.
        binding?.playerView?.setMediaPlayer(mediaPlayerController.player)
    }

    private fun bindMedia(media: MediaModel) {
        // Any contentType other than the VIDEO apiType counts as not video, both for the control
        // setup and for the logged event.
        val isVideo = media.contentType == ContentType2.VIDEO.apiType
        // The URI is parsed and prepared inside the callback passed to setupControls, not at bind
        // time, so nothing is loaded until that callback fires.
        binding?.playerView?.setupControls(isVideo) {
            val uri = Uri.parse(media.uri)
            loadUri(uri)
            presenter.logMaterialEvent(isVideo)
        }
        binding?.playerView?.setOnFullscreenClickListener {
            context?.run {
                FullscreenVideoActivity.start(
                    this,
                    mediaPlayerController.isPlaying
                )
            }
        }
    }

    override fun initPlayer(mediaModel: MediaModel) {
        bindMedia(mediaModel)
    }

    fun getLibraryCover(): LibraryCover? = binding?.playerView?.getLibraryCover()

    override fun showError(errorMessage: String) {
        binding?.playerView?.setCustomErrorMessage(errorMessage)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): MaterialPlayerFragmentBinding {
        return MaterialPlayerFragmentBinding.inflate(inflater, container, false)
    }
}
