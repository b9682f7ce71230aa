/*
 * Wraps the library player layout in a ConstraintLayout that shows a play overlay first and
 * reveals the player controls after the user taps it. setupControls shows the overlay and installs
 * its tap handler. The first tap sets the playing flag, swaps the overlay for the controls and
 * runs the caller's action. The flag is kept across state saves in a Bundle that also nests the
 * superclass state. The player is supplied from outside through setMediaPlayer, and releasePlayer
 * detaches it.
 */
package ru.telralor.mes.library.detail.media.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ViewLibraryPlayerBinding
import com.google.android.exoplayer2.Player
import ru.telralor.mes.R
import ru.telralor.mes.library.detail.ui.view.LibraryCover

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ViewLibraryPlayerBinding
    private var player: Player? = null
    private var isPlaying: Boolean = false

    init {
        binding = ViewLibraryPlayerBinding.inflate(LayoutInflater.from(context), this)
    }

    val flPlay: View
        get() = findViewById(R.id.flPlay)

    val ivFullscreen: View
        get() = findViewById(R.id.ivFullscreen)

    val exoPlayerViewControlsContainer: View
        get() = findViewById(R.id.exoPlayerViewControlsContainer)

    /**
     * Keeps the overlay and the controls mutually exclusive. For example, true hides flPlay and
     * shows the controls container, and false does the opposite.
     */
    private fun setIsPlay(isPlay: Boolean) {
        isPlaying = isPlay
        flPlay.visibility = if (isPlaying) View.GONE else View.VISIBLE
        exoPlayerViewControlsContainer.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    /**
     * Shows the overlay whatever the previous state was. The fullscreen icon appears only when the
     * caller asks for it.
     */
    fun setupControls(showFullscreenIcon: Boolean, onPlayFirstClickAction: () -> Unit) {
        ivFullscreen.visibility = if (showFullscreenIcon) View.VISIBLE else View.GONE
        setIsPlay(false)

        // The handler stays installed, but once the tap hides flPlay it cannot fire again until
        // the overlay is shown again.
        flPlay.setOnClickListener {
            setIsPlay(true)
            onPlayFirstClickAction()
        }
    }

    fun releasePlayer() {
        binding.exoPlayerView.onPause()
        binding.exoPlayerView.setPlayer(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player = null
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // States that this class did not save as a Bundle go straight to the superclass.
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        // A missing key reads as false, which brings the overlay back.
        setIsPlay(state.getBoolean(IS_PLAYED_KEY))
        super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_KEY))
    }

    override fun onSaveInstanceState(): Parcelable {
        // Sized for exactly the two entries written below.
        val bundle = Bundle(2)
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
        bundle.putBoolean(IS_PLAYED_KEY, isPlaying)

        return bundle
    }

    fun startPlayback() = binding.exoPlayerView.onResume()

    /**
     * Returns null when materialCover is absent or is not a LibraryCover.
     */
    fun getLibraryCover(): LibraryCover? = findViewById<View>(R.id.materialCover) as? LibraryCover

    fun setCustomErrorMessage(errorMessage: String) {
        binding.exoPlayerView.setCustomErrorMessage(errorMessage)
    }

    fun setMediaPlayer(mediaPlayer: Player?) {
        binding.exoPlayerView.setPlayer(mediaPlayer)
    }

    /**
     * Replaces any click listener previously set on ivFullscreen.
     */
    fun setOnFullscreenClickListener(listener: () -> Unit) {
        ivFullscreen.setOnClickListener {
            listener()
        }
    }

    companion object {
        private const val IS_PLAYED_KEY = "isPlayed"
        private const val SUPER_STATE_KEY = "superState"
    }
}
