/*
 * Hosts AboutFragment in a bare themed AppCompatActivity. It checks that each of the two buttons
 * starts a view intent carrying the URL from its string resource.
 */
package ui.about

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R

/** The about screen's two buttons open the about page and the terms of use. */
@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun buttonsOpenTheAboutPageAndTheTermsOfUse() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, so it applies when the fragment's views
        // inflate.
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AboutFragment.create()).commitNow()
        // commitNow attaches the fragment at once, and idling runs anything it posted.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<android.view.View>(R.id.btnMore)!!.performClick()
        // Each intent is taken right after its click, so about and terms belong to the buttons
        // clicked.
        val about = shadowOf(activity).nextStartedActivity
        activity.findViewById<android.view.View>(R.id.btnTermOfUse)!!.performClick()
        val terms = shadowOf(activity).nextStartedActivity

        assertEquals(Intent.ACTION_VIEW, about.action)
        assertEquals(activity.getString(R.string.about_url), about.dataString)
        assertEquals(activity.getString(R.string.terms_of_use_url), terms.dataString)
    }
}
