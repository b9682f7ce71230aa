/*
 * Opens a composed document from the library tab, with a LocalStand serving one search hit and its
 * detail, then taps share and inspects the intent the activity started. That intent must be a
 * chooser wrapping an ACTION_SEND. The wrapped intent's subject is the name, and its text quotes
 * the name in guillemets next to a share link that carries the id.
 */
package app.detail.ui

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.findRow
import ru.telralor.mes.main.ui.activity.onMainScreen
import ru.telralor.mes.main.ui.activity.openTab
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.shownTexts
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** A material's share button offers its link through the system's share sheet. */
@RunWith(RobolectricTestRunner::class)
class ShareMaterialTest {

    @Test
    fun shareSendsTheMaterialsNameAndLinkToTheShareSheet() {
        LocalStand().use { stand ->
            val material = """{"id":1301,"type":"ComposedDocument","name":"Методическое пособие: дроби"}"""
            stand.reply("GET /search/api/v2/materials", """{"data":[$material]}""")
            stand.reply("GET /cms/api/composed_documents/1301", material)
            stand.onMainScreen {
                openTab(R.id.navLibrary)
                waitUntil { findRow(window.decorView, "Методическое пособие: дроби") != null }
                findRow(window.decorView, "Методическое пособие: дроби")!!.performClick()
                val detail = screen<ComposedDocumentDetailFragment>().requireView()
                waitUntil { "Методическое пособие: дроби" in shownTexts(detail) }

                detail.findViewById<View>(R.id.btnShare).performClick()
                var chooser: Intent? = null
                // Polls the activity's record of started intents until the chooser appears;
                // nextStartedActivity also takes it off that record.
                waitUntil { chooser = shadowOf(this).nextStartedActivity; chooser != null }
                assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
                // The chooser carries the actual send intent in EXTRA_INTENT.
                val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals(Intent.ACTION_SEND, send.action)
                assertEquals("Методическое пособие: дроби", send.getStringExtra(Intent.EXTRA_SUBJECT))
                val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
                // The text is the failure message; the link is checked only for its prefix and the
                // id, not its full form.
                assertTrue(text, "«Методическое пособие: дроби»" in text && "https://links.example/?link=" in text && "1301" in text)
            }
        }
    }
}
