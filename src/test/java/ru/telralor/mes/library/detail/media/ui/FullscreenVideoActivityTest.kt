package ru.telralor.mes.library.detail.media.ui

import android.app.Activity
import android.view.View
import app.di3.UserSessionData
import app.di4.AppComponentHolder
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
import ru.telralor.mes.api2.Profiles

@RunWith(RobolectricTestRunner::class)
class FullscreenVideoActivityTest {

    @Test
    fun fullscreenShowsTheSharedPlayerKeepsItsPlayStateAndExitsOnItsButton() {
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(
            UserSessionData(7, 70, "token", false, "", Profiles.UserType.PUPIL)
        )
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        FullscreenVideoActivity.start(detail, true)
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(FullscreenVideoActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(FullscreenVideoActivity::class.java, intent).setup()
        val activity = controller.get()
        val playerView = activity.findViewById<PlayerView>(R.id.playerView)!!
        val player = activity.mediaPlayerController.player
        assertNotNull(player)
        assertSame(player, playerView.player)
        assertTrue(player!!.playWhenReady)

        controller.pause()
        assertFalse(player.playWhenReady)
        assertNull(playerView.player)

        controller.resume()
        activity.findViewById<View>(R.id.ivFullscreen)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
