/*
 * Shows the tip dialog inside a bare FragmentActivity and records each value its listener reports.
 * showTip builds the dialog with a recording listener and shows it. Each test then acts on the
 * AlertDialog it wraps and idles the main looper, so that dismissal and listener callbacks run
 * before the asserts.
 */
package app.zaltedor

import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R

/**
 * The variant-distribution tip of the tablet lesson screen: closing it reports the
 * "don't show again" box to the screen, which stores it through TabletTipPresenter.
 */
@RunWith(RobolectricTestRunner::class)
class DistributionTipDialogTest {

    @Test
    fun closingReportsTheDoNotShowAgainBox() {
        val reported = mutableListOf<Boolean>()
        val dialog = showTip(reported)

        val alert = dialog.dialog as AlertDialog
        // The box is ticked before the positive button is pressed, so the single reported entry
        // must mirror this ticked state.
        alert.findViewById<CheckBox>(R.id.variant_distribution_tip_show_again_checkbox)!!.isChecked = true
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true), reported)
    }

    @Test
    fun backDoesNotCloseTheTipWithoutItsButton() {
        val reported = mutableListOf<Boolean>()
        val dialog = showTip(reported)

        val alert = dialog.dialog as AlertDialog
        // Back goes to the AlertDialog itself, not the activity. The dialog stays shown and added
        // and the list stays empty, so no close path reached the listener.
        alert.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(alert.isShowing)
        assertTrue(dialog.isAdded)
        assertEquals(emptyList<Boolean>(), reported)
    }

    private fun showTip(reported: MutableList<Boolean>): DistributionTipDialog {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup creates the activity, so the AppCompat dialog finds its
        // attributes when inflated.
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        val dialog = DistributionTipDialog()
        dialog.setListener { checked -> reported.add(checked) }
        dialog.show(activity.supportFragmentManager, "VariantDistributionTipDialog")
        // Runs the show transaction at once, so dialog.dialog exists when the caller reads it.
        activity.supportFragmentManager.executePendingTransactions()
        return dialog
    }
}
