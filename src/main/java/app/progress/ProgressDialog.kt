/*
 * Sign-in progress dialog: a spinner with a label and a cancel button. The cancel button, or
 * cancelling the dialog, calls the listener set through setCancelListener.
 */
package app.progress

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogLoginProgressBinding

class ProgressDialog : DialogFragment() {

    private var cancelListener: (() -> Unit)? = null

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogLoginProgressBinding.inflate(inflater, container, false)
        binding.btnCancel.setOnClickListener {
            cancelListener?.invoke()
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.invoke()
    }

    companion object {
        fun newInstance(): ProgressDialog = ProgressDialog()
    }
}
