/*
 * Shows a bottom sheet asking whether to download a book or read it online, and hands the choice
 * back to the parent fragment manager as a fragment result. The caller creates it with newInstance
 * and an optional request key, listens on that same key, and reads the boolean with getResult.
 * Closing the sheet without choosing sends no result at all.
 */
package app.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.ChooseBookReadModeDialogBinding
import ui.viewbinding.BaseViewBindingBottomSheet

class ChooseBookReadModeDialog :
    BaseViewBindingBottomSheet<ChooseBookReadModeDialogBinding>() {
    override fun onBindingReady(bundle: Bundle?) {
        withBinding {
            tvChooseDownload.setOnClickListener {
                sendResult(true)
            }

            tvChooseReadOnline.setOnClickListener {
                sendResult(false)
            }

            dialogView.setOnCloseClickListener {
                dismiss()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = ChooseBookReadModeDialogBinding.inflate(inflater, container, false)


    /**
     * Dismisses first and then posts the result under the key stored in arguments, falling back to
     * the default key if arguments are missing; true means download and false means read online.
     */
    private fun sendResult(result: Boolean) {
        dismiss()

        parentFragmentManager.setFragmentResult(
            arguments?.getString(REQUEST_KEY) ?: REQUEST_KEY,
            bundleOf(
                RESULT_KEY to result
            )
        )
    }

    companion object {
        fun newInstance(
            requestKey: String = REQUEST_KEY
        ): ChooseBookReadModeDialog {
            return ChooseBookReadModeDialog().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey
                )
            }
        }

        /**
         * Returns false when the bundle has no result entry, which is the same value as choosing
         * read online.
         */
        fun getResult(bundle: Bundle) = bundle.getBoolean(RESULT_KEY, false)

        private const val REQUEST_KEY = "ChooseBookReadModeDialog"
        private const val RESULT_KEY = "CHOOSE_RESULT"
    }
}
