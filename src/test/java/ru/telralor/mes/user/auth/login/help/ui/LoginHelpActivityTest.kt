/*
 * Robolectric test that walks from the sign-in screen's help link into LoginHelpActivity and
 * through two of its pages. It catches the intent LoginActivity starts and builds the help
 * activity from that intent. After each step it reads the view of the fragment that fills
 * R.id.container and compares its shown texts.
 */
package ru.telralor.mes.user.auth.login.help.ui

import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import app.fragments.TabHost.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

/**
 * Login help: the sign-in screen's help link opens the help list; each row opens its page with a titled
 * header, the page's texts and links, and the header's back button returns to the list.
 */
@RunWith(RobolectricTestRunner::class)
class LoginHelpActivityTest {

    @Test
    fun helpLinkOfTheSignInScreenOpensTheListAndEachPageShowsItsTexts() {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(
            LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
        ).setup().get()
        // Lets work posted during setup run before the link is clicked.
        shadowOf(Looper.getMainLooper()).idle()

        login.findViewById<View>(R.id.tvLoginHelp)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(LoginHelpActivity::class.java.name, intent.component!!.className)

        // visible() attaches the activity's window, so layout gives the list a real width, which
        // is checked below.
        val help = Robolectric.buildActivity(LoginHelpActivity::class.java, intent).setup().visible().get()
        // Idles the looper first, because the fragment changes triggered by clicks are posted and
        // not immediate. It then returns the view of whichever fragment currently fills the
        // container.
        fun page(): View {
            shadowOf(Looper.getMainLooper()).idle()
            return help.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        }
        val list = page()
        assertTrue(list.width > 0)
        assertEquals(
            listOf("Не получается войти?", "Я ученик", "Я родитель", "Я учитель", "Я автор или другой пользователь"),
            shownTexts(list).filter { it.isNotBlank() }
        )

        // Each triple holds the list row to click, the string expected as the page's first text,
        // and the view whose text must carry exactly one link.
        val pages = listOf(
            Triple(R.id.btnParent, R.string.login_help_parent, R.id.tvParentStepInfo_1),
            Triple(R.id.btnUser, R.string.login_help_user, R.id.tvAuthorRfStepInfo_1)
        )
        for ((row, title, linked) in pages) {
            page().findViewById<View>(row)!!.performClick()
            val shown = page()
            val texts = shownTexts(shown)
            assertEquals(help.getString(title), texts[0])
            // Requires at least seven texts, none of them blank. The text list itself is the
            // failure message, so a short page shows what it did contain.
            assertTrue(texts.toString(), texts.size >= 7 && texts.all { it.isNotBlank() })
            val link = shown.findViewById<TextView>(linked).text as Spanned
            // The linked view must hold exactly one URLSpan, and its target must be the
            // registration instruction string.
            assertEquals(listOf(help.getString(R.string.help_login_reg_instruction_url)), link.getSpans(0, link.length, URLSpan::class.java).map { it.url })

            shown.findViewById<View>(R.id.btnHeaderBack)!!.performClick()
            // The header's back button must bring the list back, which is recognised by its header
            // text.
            assertEquals("Не получается войти?", shownTexts(page())[0])
        }
    }
}
