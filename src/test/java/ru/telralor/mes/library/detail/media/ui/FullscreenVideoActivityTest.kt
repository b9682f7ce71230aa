/*
 * Runs the app against a local stand that serves one library video, opens its card and starts
 * fullscreen from the detail player. It then builds the fullscreen activity from the intent that
 * was started. It checks that the fullscreen player view shows the same player object as the
 * activity's media player controller, playing the stand's video URL. It also checks that pause
 * detaches and resume reattaches the player, and that the fullscreen button closes the activity.
 */
package ru.telralor.mes.library.detail.media.ui

import android.view.View
import app.detail.ui.AtomicDetailedFragment2
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openLibraryCard
import ru.telralor.mes.main.ui.activity.servesInLibrary
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** A library video plays on its detail screen and goes fullscreen with the same player. */
@RunWith(RobolectricTestRunner::class)
class FullscreenVideoActivityTest {

    @Test
    fun aLibraryVideoGoesFullscreenWithTheSharedPlayerKeepsItsPlayStateAndExitsOnItsButton() {
        LocalStand().use { stand ->
            val video = """{"id":51,"name":"Опыт с маятником","type":"AtomicObject","content_type":"video","file_url":"http://localhost/media/51.mp4"}"""
            stand.servesInLibrary(video)
            stand.reply("GET /cms/api/atomic_objects/51", video)
            stand.onMainScreen {
                val detail = openLibraryCard<AtomicDetailedFragment2>("Опыт с маятником")
                // Fully qualified because the app's own PlayerView, with its play overlay and
                // fullscreen button, has the same simple name as the ExoPlayer PlayerView imported
                // above.
                var player: ru.telralor.mes.library.detail.media.ui.PlayerView? = null
                // Polls until the detail layout holds the player and its play overlay is on
                // screen.
                waitUntil { player = detail.view?.findViewById(R.id.playerView); player?.flPlay?.isShown == true }
                // The play overlay comes first; the controls, with the fullscreen button, show after its tap.
                assertFalse(player!!.ivFullscreen.isShown)
                player!!.flPlay.performClick()
                assertTrue(player!!.ivFullscreen.isShown)
                player!!.ivFullscreen.performClick()
                // Robolectric only records the start, so the activity is built by hand from this
                // intent next.
                val intent = shadowOf(this).nextStartedActivity
                assertEquals(FullscreenVideoActivity::class.java.name, intent.component!!.className)

                // setup drives the new activity through creation to the resumed state, as the
                // system would after the start.
                val controller = Robolectric.buildActivity(FullscreenVideoActivity::class.java, intent).setup()
                val activity = controller.get()
                val playerView = activity.findViewById<PlayerView>(R.id.playerView)!!
                val shared = activity.mediaPlayerController.player
                assertNotNull(shared)
                // Same instance: the fullscreen view takes over the controller's player instead of
                // creating one.
                assertSame(shared, playerView.player)
                // The player's current item points at the file URL from the stand's JSON.
                assertEquals("http://localhost/media/51.mp4", shared!!.currentMediaItem!!.localConfiguration!!.uri.toString())
                // The stand's file is no real video, so nothing was playing: fullscreen keeps the player paused.
                assertFalse(shared.playWhenReady)

                // While the activity is paused its view holds no player; on resume the same
                // instance is attached again.
                controller.pause()
                assertNull(playerView.player)
                controller.resume()
                assertSame(shared, playerView.player)
                // The fullscreen button inside the activity exits it instead of starting another
                // one.
                activity.findViewById<View>(R.id.ivFullscreen)!!.performClick()
                assertTrue(activity.isFinishing)
            }
        }
    }
}
