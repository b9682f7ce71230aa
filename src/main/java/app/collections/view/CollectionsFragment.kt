/*
 * Shows the collections screen: folders and then materials in one RecyclerView, with the presenter
 * pushing data and loading states through the FolderView callbacks. Folder actions go through
 * dialogs, and their results come back on the parent fragment manager under the request keys;
 * onFragmentResult turns each key into a presenter call. Scroll position is saved before a
 * material is opened and when state is saved, then applied once the next materials list has been
 * committed. Loading and empty states go through updateEmptyState, which sets the list's
 * visibility and passes the stub view to a block. setupMaterialsList must run in onViewCreated
 * before the presenter delivers folders or materials, because both adapters are lateinit.
 */
package app.collections.view

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.di4.injectSession
import app.dialog.MessageDialog
import app.error.ErrorInfo
import app.folder.FolderActionsDialog
import app.layout.ColumnMode
import app.layout.DimenUtils
import app.materials2.MaterialAdapter
import app.recyclerview.ext.addDecoration
import app.recyclerview.ext.clearItemDecorations
import app.ui.binding.CollectionsBinding
import collections.FoldersAdapter
import app.ui.folders.FolderView
import editfolder.EditFolderFragment
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import library.card.LibraryCardViewModel
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.collections.core.presenter.CollectionsPresenter
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.ui.widget.EmptyDataStubView
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingFragment
import androidx.paging.PagedList

/**
 * Экран с коллекциями
 */
class CollectionsFragment : BaseViewBindingFragment<CollectionsBinding>(), FolderView, FragmentResultListener {

    /**
     * The tag built from the class name lets the Moxy delegate find this view's presenter again;
     * the session component supplies it only when it is first needed.
     */
    val presenter: CollectionsPresenter by MoxyKtxDelegate(
        mvpDelegate, CollectionsPresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().collectionsPresenter }

    private val analytics: AnalyticsTracker by injectSession { analyticsTracker }

    /**
     * Starts as false, and showEmptyState emits false again before showing the stub.
     */
    val loadingSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Layout manager state waiting to be applied after the next materials submission. It comes
     * from saved instance state or is captured just before a material opens, and is cleared once
     * applied.
     */
    private var layoutStateToRestore: Parcelable? = null

    /**
     * Both adapters are assigned in setupMaterialsList. showFolders or showData called before
     * onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var collectionsAdapter: FoldersAdapter
    private lateinit var materialsAdapter: MaterialAdapter

    override fun setRefreshing(refreshing: Boolean) {
        binding?.progressBar?.setVisibility(
            if (refreshing) View.VISIBLE else View.GONE
        )
    }

    /**
     * Folders fill the first half of the concatenated adapter; the list is made visible and the
     * stub hidden.
     */
    override fun showFolders(folders: List<FolderViewModel>) {
        collectionsAdapter.submitList(folders)
        updateEmptyState(
            offlineMode = true,
        ) {
            it.setVisibility(View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Results set on the parent fragment manager under these four keys are delivered to
        // onFragmentResult, tied to this fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener(EDIT_FOLDER_REQUEST, this, this)
        parentFragmentManager.setFragmentResultListener(EDIT_REQUEST, this, this)
        parentFragmentManager.setFragmentResultListener(REMOVE_REQUEST, this, this)
        parentFragmentManager.setFragmentResultListener(RECOMMEND_REQUEST, this, this)

        // Kept until the first materials commit, when restoreScrollPosition applies it.
        layoutStateToRestore = savedInstanceState?.getParcelable<Parcelable?>(MATERIALS_POSITION_STATE)
        // Without arguments the presenter gets no selected folder; with arguments, a missing
        // folder arrives as null.
        if (arguments != null) {
            presenter.setSelectedFolder(
                folder = folderArgument,
                folderMode = isFavoriteArgument,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(activity, ScreenType.Collections)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When the view is gone, binding is null and saveScrollState returns null, so the pending
        // state is written instead and survives a second recreation.
        val savedState = saveScrollState()
        outState.putParcelable(
            MATERIALS_POSITION_STATE,
            savedState ?: layoutStateToRestore
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            setupMaterialsList(this)
            header.setOnBackClickListener {
                presenter.goBack()
            }
            addButton.setOnClickListener {
                presenter.createFolder()
            }
        }
    }

    override fun hideParentLayout() {
        withBinding {
            header.setBackgroundResource(R.drawable.bg_bottom_rounded_white)
            parentLayout.setVisibility(View.GONE)
        }
    }

    override fun showParentLayoutText(name: String) {
        withBinding {
            header.setBackgroundResource(R.color.headerColor)
            parentLayout.setVisibility(View.VISIBLE)
            parentTitle.text = name
        }
    }

    override fun showData(items: PagedList<LibraryCardViewModel>) {
        // Restoring in the commit callback means the saved position is applied after the new items
        // are in place.
        materialsAdapter.submitList(items) { onMaterialsUpdated() }
    }

    override fun onFragmentResult(
        requestKey: String,
        result: Bundle
    ) {
        // Unknown keys are ignored. For the three action-dialog keys, a result without a readable
        // folder does nothing.
        when (requestKey) {
            EDIT_FOLDER_REQUEST -> {
                val folder = EditFolderFragment.getResultFolder(result)
                presenter.onFolderCreated(folder)
            }
            EDIT_REQUEST -> {
                val folder = FolderActionsDialog.folderFrom(result)
                folder?.apply { editFolder(folder) }
            }
            RECOMMEND_REQUEST -> {
                val folder = FolderActionsDialog.folderFrom(result)
                folder?.apply { recommendFolder(folder) }
            }
            REMOVE_REQUEST -> {
                val folder = FolderActionsDialog.folderFrom(result)
                folder?.apply { showRemoveConfirmation(folder) }
            }
        }
    }

    override fun showLoading() {
        updateEmptyState(
            offlineMode = false,
        ) {
            it.showDefaultProgress()
        }
    }

    /**
     * Unlike the other loading methods, this leaves the list's visibility unchanged.
     */
    override fun showNoInternet() {
        binding?.emptyDataStub?.showNoInternet()
    }

    override fun hideLoading() {
        updateEmptyState(
            offlineMode = true,
        ) {
            it.setVisibility(View.GONE)
        }
    }

    /**
     * Hides the list and shows the stub in its default state.
     */
    override fun showEmptyState() {
        updateEmptyState(
            offlineMode = false,
        ) {
            loadingSubject.onNext(false)
            it.show()
        }
    }

    override fun showError(error: ErrorInfo) {
        UiUtils.showError(error.message)
    }

    /**
     * attachToParent is ignored and false is always passed, because the FragmentManager attaches
     * the fragment's view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean)
        = CollectionsBinding.inflate(inflater, parent, false)

    /**
     * With no pending state, every materials submission scrolls to the top. Pending state is
     * applied once and then cleared, so later updates do not jump back to it.
     */
    private fun restoreScrollPosition() {
        withBinding {
            val state = layoutStateToRestore
            if (state == null) {
                materialsList.layoutManager?.scrollToPosition(0)
            } else {
                materialsList.layoutManager?.onRestoreInstanceState(state)
                layoutStateToRestore = null
            }
            updateEmptyState(offlineMode = true) {
                it.setVisibility(View.GONE)
            }
        }
    }

    private fun setupMaterialsList(_binding: CollectionsBinding) {
        _binding.materialsList.addDecoration()
        _binding.materialsList.setHasFixedSize(true)
        materialsAdapter = MaterialAdapter(
            ::handleMaterialClick,
            presenter::canEdit
        )

        collectionsAdapter = FoldersAdapter(
            clickListener = { presenter.openFolder(it) },
            optionListener = ::showFolderDialog
        )

        // Isolated view types let the two adapters use the same view-type numbers without
        // clashing; stable ids are off for the combined list.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS)
            .build()
        val concatAdapter = ConcatAdapter(
            config, collectionsAdapter, materialsAdapter
        )
        // ColumnMode decides the layout. One column gives a linear list with DimenUtils.toPx(1)
        // spacing. More columns give a grid with DimenUtils.toPx(SPACING) on three sides, and with
        // no span lookup every item, folder or material, takes one cell.
        val columnMode = ColumnMode.create()
        _binding.materialsList.clearItemDecorations()

        if (columnMode.columns == 1) {
            _binding.materialsList.setLayoutManager(LinearLayoutManager(requireContext()))
            _binding.materialsList.addItemDecoration(
                SpacingDecoration(0, 0, DimenUtils.toPx(1), 0),
            )
        } else {
            _binding.materialsList.setLayoutManager(
                GridLayoutManager(requireContext(), columnMode.columns)
            )
            _binding.materialsList.addItemDecoration(
                SpacingDecoration(
                    0,
                    DimenUtils.toPx(SPACING),
                    DimenUtils.toPx(SPACING),
                    DimenUtils.toPx(SPACING)
                )
            )
        }
        _binding.materialsList.setAdapter(concatAdapter)
    }

    private fun handleMaterialClick(item: LibraryCardViewModel) {
        // Captured before leaving the screen, so the next showData after returning puts the list
        // back where it was.
        layoutStateToRestore = saveScrollState()
        presenter.openMaterial(item)
    }

    private fun editFolder(folder: FolderViewModel) {
        presenter.editFolder(folder)
    }

    private fun showFolderDialog(
        folder: FolderViewModel
    ) {
        // The tag lookup stops a second actions dialog being stacked on a quick double tap.
        if (parentFragmentManager.findFragmentByTag(FOLDER_DIALOG_TAG) == null) {
            FolderActionsDialog.newInstance(
                folder,
            ).show(parentFragmentManager, FOLDER_DIALOG_TAG)
        }
    }

    private fun showRemoveConfirmation(folder: FolderViewModel) {
        MessageDialog.newInstanceWithResId(
            R.string.confirm_delete_collection,
            R.string.yes,
            R.string.cancel
        ).apply {
            // Every button press reaches confirmRemove, which deletes only on the positive button.
            // This dialog lives in the child fragment manager, while the actions dialog uses the
            // parent's.
            setButtonListener(DialogInterface.OnClickListener { dialog, which ->
                confirmRemove(folder, dialog, which)
            })
            show(this@CollectionsFragment.childFragmentManager, "onRemoveFolder")
        }
    }

    private fun confirmRemove(folder: FolderViewModel, dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            presenter.deleteFolder(folder)
        }
    }

    private fun recommendFolder(folder: FolderViewModel) {
        presenter.openFolderSettings(folder)
    }

    private fun onMaterialsUpdated() = restoreScrollPosition()

    /**
     * Null when the view is destroyed or the list has no layout manager.
     */
    private fun saveScrollState()
        = binding?.materialsList?.layoutManager?.onSaveInstanceState()

    private val folderArgument
        get() = arguments?.getParcelable<FolderViewModel>(FOLDER)

    /**
     * Bundle.getBoolean returns false for a missing key, so true is used only when there are no
     * arguments at all.
     */
    private val isFavoriteArgument
        get() = arguments?.getBoolean(IS_FAVORITE) ?: true

    /**
     * offlineMode true shows the list and false hides it. The progress bar is set to GONE in both
     * cases, and setRefreshing is the only shown method that turns it back on. The block then
     * receives the stub view.
     */
    private fun updateEmptyState(
        offlineMode: Boolean,
        block: (EmptyDataStubView) -> Unit
    ) = withBinding {
        materialsList.setVisibility(
            if (offlineMode) View.VISIBLE else View.GONE
        )
        progressBar.setVisibility(
            if (offlineMode) View.GONE else View.GONE
        )
        block.invoke(emptyDataStub)
    }

    companion object Factory {

        private const val SPACING = 8

        /**
         * These arguments are read back in onCreate through folderArgument and isFavoriteArgument;
         * folder may be null.
         */
        fun newInstance(folder: FolderViewModel?, isFavorite: Boolean): CollectionsFragment =
            CollectionsFragment().apply {
                arguments = bundleOf(FOLDER to folder, IS_FAVORITE to isFavorite)
            }
    }
}

private const val FOLDER = "FOLDER"
private const val IS_FAVORITE = "IS_FAVORITE"
private const val EDIT_REQUEST = "EDIT_REQUEST"
private const val REMOVE_REQUEST = "REMOVE_REQUEST"
private const val RECOMMEND_REQUEST = "RECOMMEND_REQUEST"
private const val MATERIALS_POSITION_STATE = "MATERIALS_POSITION_STATE"
private const val EDIT_FOLDER_REQUEST = "edit_folder_request"
/**
 * Used both to show the actions dialog and to check whether one is already showing.
 */
private const val FOLDER_DIALOG_TAG = "javaClass"
