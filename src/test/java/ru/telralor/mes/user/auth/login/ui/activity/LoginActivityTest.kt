package ru.telralor.mes.user.auth.login.ui.activity

import android.os.Looper
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.telralor.mes.R
import ru.telralor.mes.app.App

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private fun launch(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        activity.findViewById<TabLayout>(R.id.tlTabs).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun appStartsOnTheSignInScreenWithItsFields() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertNotNull(App.getAppComponent())

        val activity = launch()

        assertTrue(activity.findViewById<EditText>(R.id.etLoginBox).isShown)
        assertTrue(activity.findViewById<EditText>(R.id.etPasswordBox).isShown)
        assertTrue(activity.findViewById<android.view.View>(R.id.btLogin).isShown)
    }

    @Test
    fun emptyLoginIsRefusedWithTheScreensMessage() {
        val activity = launch()

        activity.findViewById<EditText>(R.id.etPasswordBox).setText("secret")
        activity.findViewById<android.view.View>(R.id.btLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.no_login), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
