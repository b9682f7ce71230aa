/*
 * Non-cancelable dialog showing a tip about distributing variants, with a close button and a
 * "don't show again" check box. The caller registers a ConfirmListener through setListener.
 * Pressing the button goes through onConfirmClick and notifyListener, which passes the current
 * check box state to that listener. The check box is found when the dialog is created, so it is
 * read only after onCreateDialog has run.
 */
package app.zaltedor

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import ru.telralor.mes.R

/**
 * Подсказка о раздаче вариантов.
 *
 *
 * Имеет кнопку подтверждения и галочку «больше не показывать»
 */
class DistributionTipDialog() : AppCompatDialogFragment() {
    private var listener: ConfirmListener? = null
    /**
     * Set in onCreateDialog. If the layout or view is missing it stays null, and the listener then
     * receives false.
     */
    private var checkBox: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title style and DayNightTheme apply to the dialog built in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DayNightTheme)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        val layout: View? = activity?.layoutInflater?.inflate(R.layout.tablet_distribution_tip_layout, null)
        checkBox = (layout?.findViewById<View?>(R.id.variant_distribution_tip_show_again_checkbox) as CheckBox?)

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            .setView(layout)
            .setPositiveButton(R.string.close) { dialogInterface: DialogInterface, which: Int ->
                this.onConfirmClick(dialogInterface, which)
            }
            .setCancelable(false)

        val dialog: AlertDialog = builder.create()
        // The window size comes from two dimension resources and is applied after create().
        dialog.window?.setLayout(
            resources.getDimensionPixelSize(R.dimen.dialog_distribution_width),
            resources.getDimensionPixelSize(R.dimen.dialog_distribution_height)
        )

        return dialog
    }

    private fun notifyListener() {
        // A missing check box counts as unchecked, and nothing is sent if no listener was set.
        listener?.onConfirmed(checkBox?.isChecked ?: false)
    }

    /**
     * Both arguments are unused, and the click only forwards to notifyListener.
     */
    private fun onConfirmClick(dialogInterface: DialogInterface?, i: Int) {
        notifyListener()
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    /**
     * Интерфейс для событий нажатия на кнопку подтверждения
     */
    fun interface ConfirmListener {
        /**
         * @param checked включена ли галочка «больше не показывать»
         */
        fun onConfirmed(checked: Boolean)
    }
}
