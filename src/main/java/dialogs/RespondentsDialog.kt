/*
 * Lists the pupils who gave one answer of a test question. The names travel in the arguments, so
 * the dialog survives recreation; it closes with its single button.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.telralor.mes.R

class RespondentsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val respondents = arguments?.getStringArrayList(KEY_RESPONDENTS) ?: arrayListOf()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.respondents_title)
            .setItems(respondents.toTypedArray(), null)
            .setPositiveButton(R.string.close, null)
            .create()
    }

    companion object {
        const val TAG = "RespondentsDialog"
        private const val KEY_RESPONDENTS = "respondents"

        @JvmStatic
        fun newInstance(respondents: List<String>): RespondentsDialog = RespondentsDialog().apply {
            arguments = Bundle().apply { putStringArrayList(KEY_RESPONDENTS, ArrayList(respondents)) }
        }
    }
}
