/*
 * Shows the injected MediaPlayer2's player fullscreen, in an activity that does not force
 * portrait. Callers open it through start with the current playing flag. onResume enables
 * immersive mode, applies that flag to setPlayWhenReady and attaches the player to the layout's
 * player view. onPause pauses the controller and detaches the view. The fullscreen button inside
 * the player view becomes an exit button that closes the activity.
 */
package ru.telralor.mes.library.detail.media.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.base.BaseBindingActivity
import app.detail.media.MediaDetailUtils
import app.media.MediaPlayer2
import app.ui.binding.ActivityFullscreenVideoDetailBinding
import javax.inject.Inject
import ru.telralor.mes.R

class FullscreenVideoActivity : BaseBindingActivity<ActivityFullscreenVideoDetailBinding>() {

    @Inject
    lateinit var mediaPlayerController: MediaPlayer2

    companion object {

        private const val IS_PLAYING_KEY = "IS_PLAYING_KEY"

        /**
         * The flag travels as an intent extra and is reapplied on every resume, not just the first
         * one.
         */
        fun start(context: Context, isPlaying: Boolean) {
            val intent = Intent(context, FullscreenVideoActivity::class.java)
            intent.putExtra(IS_PLAYING_KEY, isPlaying)
            ContextCompat.startActivity(context, intent, null)
        }

    }

    private fun releasePlayer() {
        mediaPlayerController.pause()
        getBinding()?.playerView?.let { exoPlayerView ->
            exoPlayerView.onPause()
            exoPlayerView.setPlayer(null)
        }
    }

    private fun attachPlayer() {
        MediaDetailUtils.enableImmersiveMode(this)
        // A missing extra defaults to true. Because the intent does not change, a pause followed
        // by a resume reapplies the launch value rather than the state at the moment of the pause.
        mediaPlayerController.setPlayWhenReady(intent.getBooleanExtra(IS_PLAYING_KEY, true))
        getBinding()?.playerView?.let { exoPlayerView ->
            exoPlayerView.setPlayer(mediaPlayerController.player)
            exoPlayerView.onResume()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports a redirect, creation stops before injection and binding
        // setup.
        if (isRedirecting) return
        // Injection must run before onResume, which reads mediaPlayerController.
        appComponent.injectFullscreenVideoActivity(this)

        withBinding {
            (playerView.findViewById<View>(R.id.ivFullscreen) as? ImageView)?.run {
                setImageResource(R.drawable.ic_fullscreen_exit)
                setOnClickListener { finish() }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Pausing and detaching here mirror the attach in onResume, so the view never holds the player
     * while the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        attachPlayer()
    }

    override fun inflateBinding(inflater: LayoutInflater) =
            ActivityFullscreenVideoDetailBinding.inflate(inflater)

    /**
     * Orientation is left to the device, so fullscreen video can rotate to landscape.
     */
    override fun isPortraitRequired(): Boolean = false

    override fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}
