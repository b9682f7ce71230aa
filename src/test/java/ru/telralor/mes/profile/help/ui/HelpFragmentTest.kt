/*
 * Hosts HelpFragment in a bare AppCompatActivity under Robolectric, clicks its two rows and reads
 * the intents they start, in click order.
 */
package ru.telralor.mes.profile.help.ui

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

/** The help screen's rows open the FAQ and the feedback page. */
@RunWith(RobolectricTestRunner::class)
class HelpFragmentTest {

    @Test
    fun rowsOpenTheFaqAndTheFeedbackPage() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // setTheme has to come before setup(), which runs onCreate. If it were set later, the
        // theme would not reach the views the fragment inflates.
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HelpFragment.create()).commitNow()
        // commitNow attaches the fragment at once. Idling the main looper then runs any posted
        // work before the rows are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<android.view.View>(R.id.btnFaq)!!.performClick()
        // nextStartedActivity takes the oldest started intent off the shadow's queue. Reading it
        // right after each click pairs each intent with the row that started it.
        val faq = shadowOf(activity).nextStartedActivity
        activity.findViewById<android.view.View>(R.id.btnWriteUs)!!.performClick()
        val feedback = shadowOf(activity).nextStartedActivity

        assertEquals(Intent.ACTION_VIEW, faq.action)
        assertEquals(activity.getString(R.string.login_faq_url), faq.dataString)
        assertEquals(activity.getString(R.string.login_feedback_url), feedback.dataString)
    }
}
