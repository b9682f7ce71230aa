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
import com.google.android.exoplayer2.j1_2
import com.google.android.exoplayer2.o1_2
import com.google.android.exoplayer2.upstream.c_2
import com.google.android.exoplayer2.w0_2
import e5.k0_2
import n4.e0_2

class MediaPlayer2(private val context: Context) {

    var player: o1_2? = null
        private set

    private var sourceUri: Uri? = null
    private var mediaSource: e0_2? = null

    private var wasPlaying: Boolean = false

    private val userAgent = k0_2.h0(context, "mes")


    val isPlaying: Boolean
        get() = player?.k() == true

    init {
        ensurePlayer()
    }

    private fun ensurePlayer() {
        if (player != null) {
            return
        }
        // The error listener reads sourceUri when the error fires, so the log shows whichever URI
        // prepare set most recently.
        player = o1_2.a_2(context).a().apply {
            z(object : j1_2.d_2 {
                override fun H(error: PlaybackException) {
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
        player?.k0()
        player = null
        sourceUri = null
        mediaSource = null
        wasPlaying = false
    }

    fun pause() {
        wasPlaying = player?.k() == true
        player?.w(false)
    }

    fun setPlayWhenReady(playWhenReady: Boolean = wasPlaying) {
        ensurePlayer()
        player?.w(playWhenReady)
    }

    fun prepare(source: Uri, playWhenReady: Boolean) {
        ensurePlayer()
        // All three conditions must hold to reuse the loaded source. For example, after release
        // mediaSource is null, so even the same URI is rebuilt.
        if ((player?.a() ?: 0L) > 0L && source == sourceUri && mediaSource != null) {
            return
        }
        val mediaSource = e0_2.b_2(c_2(context, userAgent))
            .b(w0_2.c_2().e(source).a())

        this.sourceUri = source
        this.mediaSource = mediaSource

        player?.apply {
            w(playWhenReady)
            l0(mediaSource)
            e()
        }
    }
}
