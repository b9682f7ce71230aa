/*
 * Bottom sheet offering edit, remove and, for teachers, recommend actions on a folder passed in
 * its arguments. Each button dismisses the sheet and posts the folder to the parent fragment
 * manager under a string request key. The caller reads the folder back with folderFrom. The folder
 * travels as a Parcelable under the same key in both the arguments and the result bundle.
 */
package app.folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.ui.binding.DialogOptionFolderBinding
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ui.viewbinding.BaseViewBindingBottomSheet
import user.roles.isTeacher

class FolderActionsDialog : BaseViewBindingBottomSheet<DialogOptionFolderBinding>() {

    companion object {
        private const val EXTRA_FOLDER = "folder_extra"

        /**
         * Creating the dialog here puts the folder into arguments; without it, every button only
         * dismisses.
         */
        fun newInstance(folder: FolderViewModel) = FolderActionsDialog().apply {
            arguments = bundleOf(EXTRA_FOLDER to folder)
        }

        /**
         * Reads a result bundle posted by the request methods and returns null when the key is
         * absent.
         */
        fun folderFrom(bundle: Bundle): FolderViewModel? {
            return bundle.getParcelable(EXTRA_FOLDER)
        }
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        withBinding {
            val folder = arguments?.getParcelable<FolderViewModel>(EXTRA_FOLDER)
            // A null folder makes isSystem default to true, so the flag is false. For example, a
            // non-system folder whose session user data marks a teacher gives true, while a
            // system folder or a missing session gives false.
            val isTeacher = !(folder?.isSystem ?: true)
                    && App.getSessionOrNull()?.userSessionData?.isTeacher() == true

            btnRecommend.isVisible = isTeacher
            if (folder != null && isTeacher) {
                // The listener is attached only when the button is visible and a folder exists.
                btnRecommend.setOnClickListener { requestRecommend() }
            }
            dialogView.setOnCloseClickListener { dismiss() }
            btnEdit.setOnClickListener { requestEdit() }
            btnRemove.setOnClickListener { requestRemove() }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): DialogOptionFolderBinding {
        return DialogOptionFolderBinding.inflate(layoutInflater, container, false)
    }

    private fun requestRemove() {
        withFolderArgument { folder ->
            parentFragmentManager.setFragmentResult("REMOVE_REQUEST", bundleOf(
                EXTRA_FOLDER to folder
            ))
        }
    }

    private fun requestEdit() {
        withFolderArgument { folder ->
            parentFragmentManager.setFragmentResult("EDIT_REQUEST", bundleOf(
                EXTRA_FOLDER to folder
            ))
        }
    }

    private fun requestRecommend() {
        withFolderArgument { folder ->
            parentFragmentManager.setFragmentResult("RECOMMEND_REQUEST", bundleOf(
                EXTRA_FOLDER to folder
            ))
        }
    }

    // Dismisses the dialog and hands the folder from the arguments, if present, to the action.
    private fun withFolderArgument(action: (FolderViewModel) -> Unit) {
        val folder = arguments?.getParcelable<FolderViewModel>(EXTRA_FOLDER)
        if (folder != null) {
            dismiss()
            action(folder)
        } else {
            dismiss()
        }
    }
}
