/*
 * Shows a folder's subfolders and materials in one RecyclerView by chaining a folders progress
 * row, the folder adapter, the material adapter and a materials progress row through a
 * ConcatAdapter, filled by presenter callbacks. The adapters exist only from setupAdapters in
 * onViewCreated until onDestroyView, so callbacks arriving outside that window hit null references
 * and do nothing. Folder option clicks open FolderActionsDialog in the parent fragment manager,
 * and the chosen action comes back as a fragment result that is routed to the presenter. The two
 * loader rows hand off: whichever section arrives first clears its own spinner and starts the
 * other one.
 */
package materials2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogbuilder.AlertDialogBuilder
import app.error.ErrorInfo
import app.folder.FolderActionsDialog
import app.layout.ColumnMode
import app.layout.DimenUtils
import app.materials2.MaterialAdapter
import app.recyclerview.ext.findAdapterByPosition
import app.ui.binding.FoldersFragmentBinding
import material.folders.FoldersAdapter
import material.folders.ProgressAdapter
import material.folders.SeparatorSpacingDecoration
import materials4.MaterialsFoldersView
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.RoundCornerDecoration
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.library.core.view.model.FolderViewModel
import library.card.LibraryCardViewModel
import ru.telralor.mes.library.in_folders.core.presenter.ValdaLorFoldersPresenter
import ru.telralor.mes.library.in_folders.core.view.model.my_materials.ValdaLorFolderViewModel
import ru.telralor.mes.utils.UiUtils
import ui.list.itemtype.ListItemType
import ui.viewbinding.BaseViewBindingFragment
import androidx.paging.PagedList

class ValdaLorFoldersFragment : BaseViewBindingFragment<FoldersFragmentBinding>(), MaterialsFoldersView,
    FragmentResultListener {

    val presenter: ValdaLorFoldersPresenter by moxyPresenter("${ValdaLorFoldersPresenter::class.java.name}.presenter") {
        App.getSessionComponent().valdaLorFoldersPresenter
    }

    private var folderAdapter: FoldersAdapter? = null

    /**
     * Each loader reference is set to null once its section's content has arrived, so a later
     * callback for the other section can no longer turn that spinner back on.
     */
    private var foldersLoaderAdapter: ProgressAdapter? = null
    private var materialAdapter: MaterialAdapter? = null
    private var materialsLoaderAdapter: ProgressAdapter? = null
    private var concatAdapter: ConcatAdapter? = null


    companion object Factory {
        /**
         * The folder may be null; it is stored under "FOLDER", which is the key onCreate reads
         * back.
         */
        fun newInstance(currentFolder: FolderViewModel?) = ValdaLorFoldersFragment().apply {
            arguments = bundleOf("FOLDER" to currentFolder)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The folder is passed to the presenter in onCreate, before any view exists; without
        // arguments the call is skipped, and if no folder was stored the presenter receives null.
        arguments?.apply {
            presenter.setCurrentFolder(getParcelable<FolderViewModel>("FOLDER"))
        }
        // The listeners are on parentFragmentManager because showOptionsDialog shows the dialog
        // there; with this fragment as lifecycle owner, results are delivered only while it is at
        // least started.
        parentFragmentManager.setFragmentResultListener("EDIT_REQUEST", this, this)
        parentFragmentManager.setFragmentResultListener("REMOVE_REQUEST", this, this)
        parentFragmentManager.setFragmentResultListener("RECOMMEND_REQUEST", this, this)
    }

    /**
     * The adapters are released together with the view, so presenter callbacks after this point
     * fall through their safe calls.
     */
    override fun onDestroyView() {
        foldersLoaderAdapter = null
        folderAdapter = null
        materialsLoaderAdapter = null
        materialAdapter = null
        concatAdapter = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapters()
    }

    /**
     * Results without a folder are ignored. EDIT_REQUEST leads to presenter.openFolder,
     * RECOMMEND_REQUEST to presenter.openFolderEditor, and REMOVE_REQUEST first asks for
     * confirmation.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "EDIT_REQUEST" -> {
                FolderActionsDialog.folderFrom(result)?.let(::editFolder)
            }

            "RECOMMEND_REQUEST" -> {
                FolderActionsDialog.folderFrom(result)?.let(::recommendFolder)
            }

            "REMOVE_REQUEST" -> {
                FolderActionsDialog.folderFrom(result)?.let(::confirmRemoveFolder)
            }
        }
    }

    override fun showLoading() {
        withBinding {
            emptyDataStub.showDefaultProgress()
        }
    }

    /**
     * This hides the whole stub, so it also clears an empty state or offline message shown in it.
     */
    override fun hideLoading() {
        withBinding {
            emptyDataStub.visibility = View.GONE
        }
    }

    /**
     * This progress bar is separate from the stub's progress and is toggled independently.
     */
    override fun setLoading(isLoading: Boolean) {
        withBinding {
            pbLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    override fun showEmptyState() {
        withBinding {
            emptyDataStub.show()
        }
    }

    /**
     * Example: folders arrive first, so the folder spinner stops, its reference is dropped and the
     * materials spinner starts until showPage runs. If showPage already ran,
     * materialsLoaderAdapter is null and nothing restarts.
     */
    override fun showFolders(folders: List<ValdaLorFolderViewModel>) {
        folderAdapter?.setFolders(folders)
        foldersLoaderAdapter?.setLoading(false)
        foldersLoaderAdapter = null
        materialsLoaderAdapter?.setLoading(true)
    }

    /**
     * A missing connection is shown inside the stub in place of the list; any other error only
     * shows its message.
     */
    override fun showError(errorInfo: ErrorInfo) {
        if (errorInfo.internetAbsent) {
            withBinding {
                emptyDataStub.showNoInternet()
            }
        } else {
            UiUtils.showError(errorInfo.message)
        }
    }

    /**
     * This mirrors showFolders with the roles of the two loaders swapped.
     */
    override fun showPage(materials: PagedList<LibraryCardViewModel>) {
        materialAdapter?.submitList(materials)
        materialsLoaderAdapter?.setLoading(false)
        materialsLoaderAdapter = null
        foldersLoaderAdapter?.setLoading(true)
    }

    /**
     * The order of adapters in the ConcatAdapter sets the screen order: folder spinner at the top,
     * then folders, materials, and the materials spinner at the bottom.
     */
    private fun setupAdapters() {
        val groupAdapter = FoldersAdapter(
            clickListener = { folder -> presenter.onFolderClick(folder) },
            optionListener = { folder -> showOptionsDialog(folder) }
        ).also { folderAdapter = it }

        // No material is shown locked here.
        val adapter = MaterialAdapter(
            listener = presenter::onMaterialClick,
            isMaterialLocked = { false }
        ).also { materialAdapter = it }

        // Isolated view types keep the adapters' view type numbers from clashing, and isolated
        // stable ids keep equal ids from different adapters apart.
        val concatConfig = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
            .build()

        val foldersLoaderAdapter = ProgressAdapter().also { this.foldersLoaderAdapter = it }
        val materialsLoaderAdapter = ProgressAdapter().also { this.materialsLoaderAdapter = it }

        concatAdapter = ConcatAdapter(
            concatConfig,
            foldersLoaderAdapter,
            groupAdapter,
            adapter,
            materialsLoaderAdapter
        )

        withBinding {
            // The column mode is read once, when the view is created. Grid mode adds 8dp separator
            // spacing driven by the folder adapter, while list mode uses 1dp gaps and rounded
            // corners.
            val columnMode = ColumnMode.create()

            val layoutManager: RecyclerView.LayoutManager = if (columnMode.isMultiColumn()) {
                rvFolders.addItemDecoration(
                    SeparatorSpacingDecoration(
                        groupAdapter,
                        DimenUtils.dpToPx(8)
                    )
                )
                val gridLayoutManager = GridLayoutManager(requireContext(), columnMode.columns)
                gridLayoutManager.applySpanSizeLookup()
                gridLayoutManager
            } else {
                rvFolders.addItemDecoration(SpacingDecoration(0, 0, DimenUtils.dpToPx(1), 0))
                rvFolders.addItemDecoration(RoundCornerDecoration())
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            }

            rvFolders.layoutManager = layoutManager
            rvFolders.adapter = concatAdapter
        }
    }

    private fun GridLayoutManager.applySpanSizeLookup() {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example with spanCount 3: a folder TITLE or SEPARATOR row and both progress rows
            // take all 3 spans, a folder or material item takes 1. If concatAdapter is null, the
            // size is 1.
            override fun getSpanSize(position: Int): Int {
                val adapterPositionData = concatAdapter?.findAdapterByPosition(position)
                val adapter = adapterPositionData?.second
                return when (adapter) {
                    is FoldersAdapter -> {
                        // The pair's first value is used as the position inside the folders
                        // adapter to look up that item's view type.
                        val itemType = ListItemType.fromValue(adapter.getItemViewType(adapterPositionData!!.first))
                        if (itemType == ListItemType.TITLE || itemType == ListItemType.SEPARATOR) {
                            spanCount
                        } else {
                            1
                        }
                    }
                    is ProgressAdapter -> spanCount
                    else -> 1
                }
            }
        }
    }

    /**
     * attachToRoot is ignored; the binding is never attached to the container here.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) =
        FoldersFragmentBinding.inflate(inflater, container, false)

    private fun showOptionsDialog(folder: ValdaLorFolderViewModel) {
        // The tag check stops a second options dialog from opening on repeated taps while one is
        // still shown.
        if (parentFragmentManager.findFragmentByTag("OptionsFolderDialog") == null) {
            FolderActionsDialog.newInstance(folder.toFolderViewModel())
                .show(parentFragmentManager, "OptionsFolderDialog")
        }
    }

    private fun editFolder(folder: FolderViewModel) {
        presenter.openFolder(folder)
    }

    private fun recommendFolder(folder: FolderViewModel) {
        presenter.openFolderEditor(folder)
    }

    /**
     * The folder is deleted only after the user confirms with yes; the default negative button
     * just closes the dialog.
     */
    private fun confirmRemoveFolder(folder: FolderViewModel) {
        AlertDialogBuilder.create(context) {
            setPositiveButtonListener(R.string.yes) { _: DialogInterface, _: Int ->
                presenter.deleteFolder(folder)
            }
                .useDefaultNegative()
                .setMessageRes(R.string.confirm_delete_folder)
        }
    }
}
