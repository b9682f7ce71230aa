package ru.telralor.mes.receivers

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import app.network2.ServerTimeSync
import factory.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import java.time.Duration

/**
 * The sign-in screen asks the server's time (HEAD /, its Date header); when the device clock is later moved a
 * month away from it (TIME_SET), the screen warns on an https stand and offers the date settings.
 */
@RunWith(RobolectricTestRunner::class)
class DifferenceWithServerReceiverTest {

    @Test
    fun clockSetAMonthBackWarnsAndOffersTheDateSettings() {
        LocalStand().use { stand ->
            stand.reply("HEAD /", "")
            val app = RuntimeEnvironment.getApplication()
            val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            waitUntil { App.getAppComponent().schedulingService.isHasDiff }
            assertTrue("HEAD /" in stand.requests)
            assertEquals(null, login.supportFragmentManager.findFragmentByTag("DIFF_WITH_SERVER_TIME_IS_MUCH"))

            // the warning is for the https stands: this one's requests still end at the test server
            System.setProperty("https.proxyHost", "127.0.0.1")
            System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"))
            App.getAppComponent().updateChecker.setServerConfig(ServerConfig.STABLE_DEV)
            try {
                // 31 days pass on the monotonic clock while the wall clock stays: it was set a month back
                ShadowSystemClock.advanceBy(Duration.ofDays(31).plusHours(1))
                app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.packageName))
                waitUntil { login.supportFragmentManager.findFragmentByTag("DIFF_WITH_SERVER_TIME_IS_MUCH") != null }
            } finally {
                App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)
                System.clearProperty("https.proxyHost")
                System.clearProperty("https.proxyPort")
            }
            val dialog = (login.supportFragmentManager.findFragmentByTag("DIFF_WITH_SERVER_TIME_IS_MUCH") as DialogFragment).dialog as android.app.AlertDialog
            assertEquals("Время на устройстве отличается от времени сервера на 31 дн. Проверьте настройки даты и времени", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { true }
            assertTrue(generateSequence { shadowOf(login).nextStartedActivity }.any { it.action == Settings.ACTION_DATE_SETTINGS })
            // the difference is kept for the process (a static); the next test's process starts without one
            ServerTimeSync::class.java.getDeclaredField("difference").apply { isAccessible = true }.setLong(null, 0L)
        }
    }
}
