/*
 * Tests that PushService posts a notification for an incoming data message and that tapping it
 * leads to a link or to the app. receive delivers a message built with Firebase's
 * RemoteMessage.Builder and finds the notification under tag "PUSH_MESSAGES" and id 100002. It
 * returns the intent wrapped in the notification's PendingIntent, which the tests then check or
 * launch.
 */
package ru.telralor.mes.mobile_services.push_notification.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.ui.fcm.PushLinkActivity
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    private fun receive(data: Map<String, String>): Intent {
        val service = Robolectric.setupService(PushService::class.java)
        // The data map is the only payload; the "link" key decides which activity the tap opens.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification("PUSH_MESSAGES", 100002)
        assertNotNull(notification)
        // savedIntent is the intent Robolectric stored inside the notification's PendingIntent.
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun pushWithLinkOpensTheLinkInAChooser() {
        val intent = receive(mapOf("link" to "https://school.example/news/1"))
        assertEquals(PushLinkActivity::class.java.name, intent.component!!.className)

        // PushLinkActivity acts in onCreate: it starts a chooser around an ACTION_VIEW of the link
        // and finishes.
        val activity = Robolectric.buildActivity(PushLinkActivity::class.java, intent).create().get()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer APIs but still reads the wrapped
        // intent.
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://school.example/news/1", view.dataString)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun pushWithoutLinkOpensTheApp() {
        val intent = receive(emptyMap())
        // With no "link" key, tapping the notification opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
    }
}
