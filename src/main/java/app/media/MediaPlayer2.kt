/*
 * Wraps one player for one media URI at a time. The player is built when the wrapper is
 * constructed and rebuilt on demand after release, and playback errors are logged with the current
 * URI. pause stores whether playback was running, so a later setPlayWhenReady call with no
 * argument restores that state. prepare skips rebuilding the source when the same URI is already
 * loaded.
 */
package app.media

import android.content.Context
import android.net.Uri
import app.logging.AppLogger
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class MediaPlayer2(private val context: Context) {

    var player: SimpleExoPlayer? = null
        private set

    private var sourceUri: Uri? = null
    private var mediaSource: ProgressiveMediaSource? = null

    private var wasPlaying: Boolean = false

    private val userAgent = Util.getUserAgent(context, "mes")


    val isPlaying: Boolean
        get() = player?.isPlaying == true

    init {
        ensurePlayer()
    }

    private fun ensurePlayer() {
        if (player != null) {
            return
        }
        // The error listener reads sourceUri when the error fires, so the log shows whichever URI
        // prepare set most recently.
        player = SimpleExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    AppLogger.error("Не удалось открыть медиа ресурс $sourceUri", error, "MEDIA_PLAYER")
                }
            })
        }
    }

    /**
     * Every field is reset so that the next ensurePlayer call builds a new player and the next
     * prepare cannot take its early return.
     */
    fun release() {
        player?.release()
        player = null
        sourceUri = null
        mediaSource = null
        wasPlaying = false
    }

    fun pause() {
        wasPlaying = player?.isPlaying == true
        player?.playWhenReady = false
    }

    fun setPlayWhenReady(playWhenReady: Boolean = wasPlaying) {
        ensurePlayer()
        player?.playWhenReady = playWhenReady
    }

    fun prepare(source: Uri, playWhenReady: Boolean) {
        ensurePlayer()
        // All three conditions must hold to reuse the loaded source. For example, after release
        // mediaSource is null, so even the same URI is rebuilt.
        if ((player?.duration ?: 0L) > 0L && source == sourceUri && mediaSource != null) {
            return
        }
        val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context, userAgent))
            .createMediaSource(MediaItem.Builder().setUri(source).build())

        this.sourceUri = source
        this.mediaSource = mediaSource

        player?.apply {
            setPlayWhenReady(playWhenReady)
            setMediaSource(mediaSource)
            prepare()
        }
    }
}
