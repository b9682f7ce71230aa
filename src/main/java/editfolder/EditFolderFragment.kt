/*
 * Screen for creating a new folder or editing an existing one in a collection. newInstance packs
 * the favorite flag, parent id, optional folder and result key into arguments. onViewCreated reads
 * them, passes them to the presenter only on first creation, and picks create or edit texts
 * depending on whether a folder was given. The presenter answers through the FolderView callbacks:
 * showFolder publishes the saved folder as a fragment result under the request key, and the caller
 * reads it back with getResultFolder.
 */
package editfolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.FragmentEditFolderBinding
import app.view3.FolderView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingFragment

/**
 * Экран создания или редактирования папки пользователя в коллекции.
 */
class EditFolderFragment : BaseViewBindingFragment<FragmentEditFolderBinding>(), FolderView {

    companion object {
        @Suppress("DEPRECATION")
        fun newInstance(
            favorite: Boolean,
            requestCode: String,
            parentFolderId: Long,
            folder: FolderViewModel?
        ) = EditFolderFragment().apply {
            // These keys must match the ones read in onViewCreated, folderArgument and showFolder;
            // a null folder stores null under folder_key, which later selects create mode.
            arguments = bundleOf(
                "favorite_key" to favorite,
                "parent_id_key" to parentFolderId,
                "folder_key" to folder,
                "request_code_key" to requestCode
            )
        }

        /**
         * Reads result_key, the key showFolder writes into the result bundle, and returns null
         * when the bundle is null.
         */
        fun getResultFolder(bundle: Bundle?): FolderDTO? = bundle?.getParcelable("result_key")
    }

    /**
     * The presenter comes from the session component, so it shares that session's dependencies.
     */
    private val presenter by moxyPresenter {
        App.getSessionComponent().editFolderPresenter
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentEditFolderBinding {
        return FragmentEditFolderBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null folder means create mode, and a non-null folder means edit mode, for both the
        // texts below and the presenter.
        val folder = folderArgument
        val favorite = arguments?.getBoolean("favorite_key", false) ?: false

        // Arguments go to the presenter only on first creation, so a restored view does not reset
        // presenter state that is already in progress.
        if (savedInstanceState == null) {
            val parentId = arguments?.getLong("parent_id_key", 0L) ?: 0L
            presenter.setFolderArgs(favorite, parentId, folder)
        }


        withBinding { binding ->
            if (folder == null) {
                binding.headerBar.title = getString(R.string.folder_create_title)
                binding.btnAction.text = getString(R.string.btn_create)
            } else {
                binding.headerBar.title = getString(R.string.folder_edit_title)
                binding.btnAction.text = getString(R.string.apply)
            }

            // Only non-favorite folders get the name hint; favorite folders keep whatever hint the
            // layout defines.
            if (!favorite) {
                binding.etName.hint = context?.getString(R.string.folder_name_hint)
            }

            binding.headerBar.setOnBackClickListener { presenter.closeScreen() }
            binding.tvCancel.setOnClickListener { presenter.closeScreen() }
            // Sends the raw current text of the field, so any empty or invalid name is left for
            // the presenter to handle.
            binding.btnAction.setOnClickListener { presenter.submitName(binding.etName.text.toString()) }
        }
    }

    /**
     * Called by the presenter once the folder is saved. It hands the DTO to the parent fragment
     * manager and then closes the screen.
     */
    override fun showFolder(folderDTO: FolderDTO) {
        val resultBundle = bundleOf("result_key" to folderDTO)
        // When no request key was passed, the result goes out under edit_folder_request, so a
        // listener must use that same key.
        val requestKey = arguments?.getString("request_code_key") ?: "edit_folder_request"
        parentFragmentManager.setFragmentResult(requestKey, resultBundle)
        presenter.closeScreen()
    }

    /**
     * The safe call makes this a no-op once the view binding is gone.
     */
    override fun showLoading() {
        binding?.emptyDataStub?.showDefaultProgress()
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    /**
     * Hides the spinner and also collapses the stub, so the form is visible again.
     */
    override fun hideLoading() {
        withBinding { binding ->
            binding.emptyDataStub.hideProgressView()
            binding.emptyDataStub.visibility = View.GONE
        }
    }

    /**
     * Fills the name field with the given text, which is how the presenter shows an existing
     * folder name.
     */
    override fun showMessage(name: String) {
        binding?.etName?.setText(name)
    }

    /**
     * Parsed from the arguments again on every access, not cached.
     */
    private val folderArgument: FolderViewModel?
        get() = arguments?.getParcelable("folder_key")
}
