/*
 * Shows a folder tree as a selectable list and hands every user action to a presenter, which
 * updates the screen back through the SelectFolderView callbacks. newInstance packs the folders,
 * root name, multi-select flag and favorite flag into the arguments. onCreate passes them to the
 * presenter only on first creation. onViewCreated connects the adapter's click and check streams
 * and the buttons to the presenter. A result listener under CREATE_FOLDER_REQUEST feeds newly
 * created folders back in. The favorite flag picks the header title, the create-row text and the
 * empty-state text.
 */
package folder_select.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialogbuilder.AlertDialogBuilder
import app.folder3.SelectFolderView
import app.ui.binding.SelectFolderDialogBinding
import editfolder.EditFolderFragment
import moxy.ktx.MoxyKtxDelegate
import toggle.Toggleable
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.BetweenItemsDividerDecoration
import ru.telralor.mes.common_ui.decoration.RoundCornerDecoration
import ru.telralor.mes.library.detail.select_folder.core.presenter.SelectFolderDialogPresenter
import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel
import ui.folders.FolderAdapter
import ui.viewbinding.BaseViewBindingFragment

class SelectFolderFragment : BaseViewBindingFragment<SelectFolderDialogBinding>(),
    SelectFolderView,
    Toggleable,
    FragmentResultListener {

    /**
     * The lambda builds the presenter from the app component, and the class-name tag identifies it
     * within mvpDelegate.
     */
    private val presenter: SelectFolderDialogPresenter by MoxyKtxDelegate(
        mvpDelegate,
        SelectFolderDialogPresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().selectFolderDialogPresenter }

    /**
     * The lambdas tell the adapter, for each folder, whether it is selected and whether it has
     * children. The third returns true for every folder, and a null name is shown as an empty
     * string.
     */
    private val folderAdapter: FolderAdapter<FolderViewModel> = FolderAdapter(
        { it.selected },
        { it.hasChildren },
        { true },
        { it.name ?: "" }
    )

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): SelectFolderDialogBinding {
        return SelectFolderDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate with this fragment as lifecycle owner re-adds the listener after
        // recreation. Results from the create-folder screen then arrive only while this fragment
        // is started.
        parentFragmentManager.setFragmentResultListener(CREATE_FOLDER_REQUEST, this, this)

        // Setup runs only on first creation, so a restored fragment does not push the arguments
        // into the presenter again. Missing arguments fall back to an empty list, an empty name
        // and single selection.
        if (savedInstanceState == null) {
            presenter.setup(
                arguments?.getParcelableArrayList(
                    FOLDERS_LIST_KEY
                ) ?: arrayListOf(),
                arguments?.getString(ROOT_FOLDER_NAME) ?: "",
                arguments?.getBoolean(ALLOW_MULTI_SELECT) ?: false,
                isFavorite()
            )
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == CREATE_FOLDER_REQUEST) {
            // The bundle from the create-folder screen is turned into a folder, which the
            // presenter adds to the current tree.
            presenter.onFolderAdded(EditFolderFragment.getResultFolder(result))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) =
        withBinding {
            foldersList.layoutManager = LinearLayoutManager(context)
            foldersList.addItemDecoration(
                BetweenItemsDividerDecoration(
                    requireContext(),
                    1,
                    resId = R.drawable.list_divider,
                    stretchDrawable = true
                )
            )
            foldersList.addItemDecoration(RoundCornerDecoration())
            foldersList.adapter = folderAdapter

            // The presenter subscribes to the adapter's row clicks for expanding and its checkbox
            // changes for selecting.
            presenter.expandFolders(folderAdapter.clickEventStream)
            presenter.selectFolders(folderAdapter.checkEventStream)

            headerBar.setOnBackClickListener { presenter.goBack() }
            headerBar.title = resources.getString(
                if (isFavorite()) R.string.add_to_favorite
                else R.string.copy_in
            )

            // Cancel asks the presenter to restore the earlier selection rather than closing the
            // screen.
            cancelButton.setOnClickListener { presenter.restoreSelection() }

            createCollectionLayout.setOnClickListener {
                presenter.createFolder(CREATE_FOLDER_REQUEST)
            }

            applyButtonLayout.clickListener = { presenter.confirmSelection() }
            // For favorites the create row keeps the title set in the layout.
            if (!isFavorite()) {
                createCollectionTitle.text = getString(R.string.btn_create_folder)
            }
        }

    override fun showError(errorMessage: String) {
        AlertDialogBuilder.create(context) { usePositive().showErrorMessage(errorMessage) }
    }

    override fun showLoading() = withBinding {
        emptyDataStub?.showDefaultProgress()
        applyButtonLayout.setEnabled(false)
    }

    override fun hideCancelButton() =
        withBinding { cancelButton.isVisible = false }

    override fun showCancelButton() =
        withBinding { cancelButton.isVisible = true }

    override fun hideLoading() = withBinding {
        emptyDataStub?.hideProgressView()
        emptyDataStub?.isVisible = false
        applyButtonLayout.setEnabled(true)
    }

    override fun showFolderPath(folders: List<FolderViewModel>) = withBinding {
        // The parent header appears only when there are at least two entries. For example, a list
        // of root and one child shows the header titled with the root's name.
        parentLayout.isVisible = folders.size > 1
        parentTitle.text = folders.firstOrNull()?.name
    }

    override fun showFoldersWithSelection(folders: List<FolderViewModel>, scrollToTop: Boolean) =
        withBinding {
            emptyDataStub.isVisible = false
            foldersList.isVisible = true
            // toList gives the adapter its own copy, so later changes to the caller's list do not
            // reach it.
            folderAdapter.replaceFolders(folders.toList(), scrollToTop)
        }

    // Hides the list and shows the empty-state stub.
    override fun showEmptyState() = withBinding {
        foldersList.isVisible = false
        val emptyText = if (isFavorite()) {
            getString(R.string.empty_collections)
        } else {
            getString(R.string.empty_folders)
        }
        emptyDataStub.show(titleText = emptyText)
    }

    override fun enableApplyButton() = withBinding {
        applyButtonLayout.setEnabled(true)
    }

    override fun disableApplyButton() = withBinding {
        applyButtonLayout.setEnabled(false)
    }

    override fun showSelectedCount(count: Int) = withBinding {
        applyButtonLayout.count = count.toString()
    }

    override fun isActive(): Boolean {
        // Back handling is given to the presenter, and true is returned in every case.
        presenter.goBack()
        return true
    }

    /**
     * A missing arguments bundle counts as not favorite.
     */
    private fun isFavorite(): Boolean = arguments?.getBoolean(IS_FAVORITE) ?: false

    companion object {

        private const val FOLDERS_LIST_KEY = "FOLDERS"

        private const val IS_FAVORITE = "IS_FAVORITE"

        private const val ROOT_FOLDER_NAME = "ROOT_FOLDER_NAME"

        private const val ALLOW_MULTI_SELECT = "ALLOW_MULTI_SELECT"

        private const val CREATE_FOLDER_REQUEST = "create_folder_request"

        fun newInstance(
            folders: Collection<FolderViewModel>,
            rootFolderName: String,
            allowMultiSelect: Boolean,
            isFavorite: Boolean,
        ): SelectFolderFragment {
            return SelectFolderFragment().apply {
                // The capacity of 4 matches the four entries put below.
                arguments = Bundle(4).apply {
                    putParcelableArrayList(FOLDERS_LIST_KEY, ArrayList(folders))
                    putBoolean(IS_FAVORITE, isFavorite)
                    putString(ROOT_FOLDER_NAME, rootFolderName)
                    putSerializable(ALLOW_MULTI_SELECT, allowMultiSelect)
                }
            }
        }
    }
}
