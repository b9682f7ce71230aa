/*
 * Hosts a screen listing downloaded library materials, with search, multi-select and bulk delete,
 * and forwards every user action to a DownloadsPresenter that Moxy obtains from the session
 * component. onAttach injects the analytics tracker, onViewCreated wires the search field, then
 * the list, then the Select and Cancel buttons, and onDestroyView drops the adapter and selection
 * tracker with the view. The presenter drives the layout through the ContentView callbacks, which
 * switch the search bar, list, Select and Cancel buttons, delete button and holder view between
 * list, loading, empty and no-match states.
 */
package app.injection.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.dialogbuilder.AlertDialogBuilder
import app.layout.ColumnMode
import app.layout.DimenUtils
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import io.reactivex.disposables.CompositeDisposable
import app.materials2.MaterialViewHolder
import app.mvp.content.ContentView
import toggle.Toggleable
import app.recycler.HolderTracker
import app.recyclerview.ext.clearItemDecorations
import app.selection.SelectionAdapter
import app.ui.binding.LibraryLoadedBinding
import app.ui.showViewText
import javax.inject.Inject
import library.card.LibraryCardViewModel
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.library.downloads.core.presenter.DownloadsPresenter
import ui.viewbinding.BaseViewBindingFragment

class DownloadsFragment : BaseViewBindingFragment<LibraryLoadedBinding>(),
        ContentView, Toggleable {

    @Inject
    lateinit var screenViewReporter: AnalyticsTracker

    private var adapter: SelectionAdapter? = null
    private var selectionTracker: HolderTracker<MaterialViewHolder, Long>? = null
    /**
     * Created once per fragment instance rather than per view, and onDestroyView clears it.
     */
    private val disposables = CompositeDisposable()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean)
            : LibraryLoadedBinding = LibraryLoadedBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit tracker is assigned before
        // onResume reads it.
        getComponent().injectDownloadsFragment(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        disposables.clear()
        // The binding may already be gone here, so the listener is cleared only when it still
        // exists.
        binding?.run {
            searchView.setOnQueryTextFocusChangeListener(null)
        }

        // Nulling these with the view makes later presenter calls that go through them with ?. do
        // nothing.
        adapter = null
        selectionTracker = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        screenViewReporter.trackScreen(activity, ScreenType.Downloads)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearch()
        setupMaterialsList()
        setupActions()
    }

    /**
     * Hands the event to the presenter's back handling and always returns true, whatever the
     * presenter does.
     */
    override fun isActive(): Boolean {
        presenter.onBackPressed()
        return true
    }

    /**
     * Without an adapter, for example after onDestroyView, the list is dropped and Unit is
     * returned.
     */
    override fun showItems(materials: List<LibraryCardViewModel>) = adapter?.submitList(materials) ?: Unit

    override fun showContent() {
        binding?.nextProgress?.visibility = View.GONE
    }

    override fun showList() = withBinding {
        searchBar.visibility = View.VISIBLE
        materialsList.visibility = View.VISIBLE
        selectText.isEnabled = true
        holderView.visibility = View.GONE
    }

    /**
     * Shows the empty state: search, list, Cancel and delete are hidden, Select is disabled, and
     * the holder shows the no-saved-materials text with no retry button.
     */
    override fun showEmptyState() = withBinding {
        searchBar.visibility = View.GONE
        selectText.isEnabled = false
        deleteMaterialsText.visibility = View.GONE
        materialsList.visibility = View.GONE
        cancelText.visibility = View.GONE

        holderView.show(getString(R.string.no_saved_materials), noDataActionVisible = false)
    }

    override fun showLoading() = withBinding {
        materialsList.visibility = View.GONE
        holderView.showDefaultProgress()
    }

    override fun hideLoading() {
        binding?.holderView?.showNoInternet()
    }

    override fun showMessage(error: String) {
        view?.let { it.showViewText(error) }
    }

    /**
     * Passing false clears the query text without submitting it.
     */
    override fun clearSearchField() = withBinding {
        searchView.setQuery("", false)
    }

    /**
     * Used when a search matches nothing: the list is hidden and the holder shows the
     * nothing-found text.
     */
    override fun showNothingFound() = withBinding {
        selectText.isEnabled = false
        materialsList.visibility = View.GONE
        holderView.show(getString(R.string.nothing_found), noDataActionVisible = false)
    }

    /**
     * The positive button asks the presenter to remove the selected items before dismissing, and
     * the negative button only dismisses.
     */
    override fun showConfirmationDialog() {
        AlertDialogBuilder.create(context) {
            this
                    .setPositiveButtonListener(R.string.delete) { dialog, _ ->
                        presenter.removeSelected()
                        dialog.dismiss()
                    }
                    .setNegativeButtonListener(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setMessageRes(R.string.confirm_delete_material)
        }
    }

    /**
     * For count 3, the plural form for 3 is chosen and 3 is formatted into it; whether the button
     * shows depends only on visible.
     */
    override fun showDeleteButton(visible: Boolean, count: Int) = withBinding {
        deleteMaterialsText.visibility = if (visible) View.VISIBLE else View.GONE
        deleteMaterialsText.text = resources.getQuantityString(
                R.plurals.delete_material_count,
                count,
                count
        )
    }

    private fun setupActions() = withBinding {
        selectText.setOnClickListener {
            presenter.enableSelection()
        }
        cancelText.setOnClickListener {
            presenter.disableSelection()
        }
        headerBar.onBackClickListener = { presenter.onBackPressed() }
    }

    /**
     * A checked id is tracked and an unchecked one untracked; with no tracker, nothing happens.
     */
    override fun setMaterialSelection(id: Long, isChecked: Boolean) = if (isChecked)
        selectionTracker?.track(id) ?: Unit
    else
        selectionTracker?.untrack(id) ?: Unit

    /**
     * With selectable true, Cancel replaces Select and true is passed to setSuspended.
     */
    override fun showSelectionMode(selectable: Boolean) = withBinding {
        cancelText.visibility = if (selectable) View.VISIBLE else View.GONE
        selectText.visibility = if (selectable) View.GONE else View.VISIBLE

        selectionTracker?.setSuspended(selectable)
    }

    private fun setupMaterialsList() = withBinding {
        // The tracker is built first because the adapter takes it, so no adapter exists unless a
        // tracker does.
        selectionTracker = HolderTracker(materialsList)
        selectionTracker?.let {
            adapter = SelectionAdapter(it) { item ->
                presenter.onItemClicked(item)
            }
        }
        // One column gives a linear list with 1 dp spacing in the third argument; otherwise a grid
        // of nrColumns uses SPACING (8 dp) spacing.
        val nrColumns = ColumnMode.create().columns

        // Existing decorations are cleared first so repeated setup does not stack spacing.
        materialsList.clearItemDecorations()
        if (nrColumns == 1) {
            materialsList.layoutManager = LinearLayoutManager(requireContext())
            materialsList.addItemDecoration(
                    SpacingDecoration(
                            0,
                            0,
                            DimenUtils.dpToPx(1),
                            0
                    )
            )
        } else {
            materialsList.layoutManager = GridLayoutManager(requireContext(), nrColumns)
            materialsList.addItemDecoration(
                    SpacingDecoration(
                            DimenUtils.dpToPx(SPACING)
                    )
            )
        }
        deleteMaterialsText.setOnClickListener {
            presenter.onEmptyStateAction()
        }

        materialsList.adapter = adapter
        holderView.onRetryClickListener = { presenter.reloadMaterials() }
    }

    /**
     * The presenter is keyed by class name plus ".presenter", and the factory lambda runs only
     * when Moxy needs a new instance.
     */
    private val presenterDelegate = MoxyKtxDelegate(
            mvpDelegate,
            DownloadsPresenter::class.java.name + ".presenter"
    ) {
        App.getSessionComponent().downloadsPresenter
    }

    private val presenter by presenterDelegate

    private fun setupSearch() = withBinding {
        searchView
                .setOnCloseListener {
                    searchView.clearFocus()
                    searchView.setQuery("", false)
                    true
                }

        // Each change to the search view's text is mapped to a String, and the presenter receives
        // the resulting stream.
        val queryText = searchView.queryTextChanges()
                .map { it.toString() }

        presenter.subscribeToQueryChanges(queryText)
    }

    companion object {
        /**
         * Given in dp and converted to pixels with DimenUtils.dpToPx when the grid spacing is
         * built.
         */
        private const val SPACING = 8

        fun newInstance() = DownloadsFragment()
    }
}
