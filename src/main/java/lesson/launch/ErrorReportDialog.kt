/*
 * Shows at most one error-report dialog at a time. activeDialog is set once the dialog is shown
 * and is cleared by the OK listener or by dismissal. While it is set, further calls do nothing.
 */
package lesson.launch

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import app.dialog.DismissableMessageDialog
import app.dialog.MessageDialogFragment
import app.error.report.ErrorReporter
import ru.telralor.mes.R

object ErrorReportDialog {

    private var activeDialog: DismissableMessageDialog? = null

    @JvmStatic
    fun showErrorDialog(
        context: Context,
        fragmentManager: FragmentManager,
        bodyResId: Int
    ) {
        // A second error that arrives while the first dialog is open is dropped, not queued.
        if (activeDialog != null) return

        val dismissableMessageDialog =
            DismissableMessageDialog.ofMessageAndButton(bodyResId, R.string.error_mail_report_button)
        dismissableMessageDialog.setOnOkListener { dialog: DialogInterface, which: Int ->
            onReportClick(
                context = context,
                dialog = dialog,
                which = which
            )
        }
        dismissableMessageDialog.setDismissListener { dialog ->
            onDismiss(
                dialog
            )
        }
        dismissableMessageDialog.show(fragmentManager, MessageDialogFragment.TAG)
        activeDialog = dismissableMessageDialog
    }

    private fun onReportClick(context: Context, dialog: DialogInterface, which: Int) {
        // Only the positive button sends a report; any other button only releases the one-dialog
        // guard.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ErrorReporter.getInstance().sendReport(context)
        }
        activeDialog = null
    }

    private fun onDismiss(dialog: DialogInterface) {
        activeDialog = null
    }
}
