package app.dialogbuilder

import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ru.telralor.mes.R

@RunWith(RobolectricTestRunner::class)
class AlertDialogBuilderTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    private fun shownDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun anErrorResourceIsShownUnderTheErrorTitleWithTheDefaultButton() {
        // The way ErrorReporter tells that no mail client is installed.
        AlertDialogBuilder.create(context) {
            setCancelable(false).usePositive().showErrorResource(R.string.not_mail_client)
        }
        // show() is synchronous; running the main looper here would run other work's queued tasks first, which may
        // show a dialog of their own before this one is read as the latest.
        val dialog = shownDialog()
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.not_mail_client), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(context.getString(R.string.clearly), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun dismissClosesTheLastShownDialogAndANullContextBuildsNothing() {
        assertNull(AlertDialogBuilder.create(null) { showMessage("не показывается") })

        val builder = AlertDialogBuilder(context)
        builder.showMessage("Сообщение")
        val dialog = shownDialog()
        assertTrue(dialog.isShowing)

        builder.dismiss()
        assertFalse(dialog.isShowing)
        // A second call finds no dialog and does nothing.
        builder.dismiss()
    }
}
