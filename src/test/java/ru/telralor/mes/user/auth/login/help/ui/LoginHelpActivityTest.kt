package ru.telralor.mes.user.auth.login.help.ui

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

/** Login help (job 8): the sign-in screen's help link opens the help screen with its list. */
@RunWith(RobolectricTestRunner::class)
class LoginHelpActivityTest {

    @Test
    fun helpLinkOfTheSignInScreenOpensTheHelpList() {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(
            LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        login.findViewById<View>(R.id.tvLoginHelp)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(LoginHelpActivity::class.java.name, intent.component!!.className)

        val help = Robolectric.buildActivity(LoginHelpActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = help.supportFragmentManager.findFragmentById(R.id.container)
        assertNotNull(shown)
        assertTrue(shown!!.requireView().isShown)
    }
}
