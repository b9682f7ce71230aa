/*
 * Hosts a searchable list of groups from which the user picks several. Every user action is
 * forwarded to a Moxy presenter, and the presenter drives the screen back through the
 * SearchResultsView callbacks. Checked state lives in a HolderTracker keyed by group id and shared
 * with the GroupAdapter. When the choice is applied, the chosen groups go to the parent fragment
 * as a fragment result and the screen closes.
 */
package adapter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.recycler.HolderTracker
import app.searchview.SearchResultsView
import app.ui.binding.FragmentSelectorGroupBinding
import moxy.ktx.moxyPresenter
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.utils.UiUtils
import ui.message.NotificationType
import ui.viewbinding.BaseViewBindingFragment

@StabilityInferred(parameters = 0)
class SelectorGroupFragment :
    BaseViewBindingFragment<FragmentSelectorGroupBinding>(),
    SearchResultsView {

    private val presenter by moxyPresenter {
        App.getSessionComponent().selectorGroupPresenter
    }

    private var selectionTracker: HolderTracker<GroupAdapter.ViewHolder, Int>? = null
    private var adapter: GroupAdapter? = null

    companion object {

        private const val SELECTED_IDS_KEY = "selected_ids_key"

        /**
         * The ids travel as an integer array list in the arguments, which onViewCreated reads back
         * on first creation.
         */
        fun newInstance(selectedIds: List<Int>): SelectorGroupFragment {
            return SelectorGroupFragment().apply {
                arguments = bundleOf(SELECTED_IDS_KEY to selectedIds)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is seeded only on first creation, because a Moxy presenter outlives
        // configuration changes and already holds the current selection. A missing argument
        // becomes an empty list.
        if (savedInstanceState == null) {
            presenter.setSelectedIds(arguments?.getIntegerArrayList(SELECTED_IDS_KEY) ?: emptyList())
        }
        bindHeader()
        bindSelectionControls()
    }

    private fun bindHeader() = withBinding {
        headerBar?.apply {
            onBackClickListener = { presenter.onBackClick() }
            searchView.apply {
                // The query is cleared each time the view is built, so the search field starts
                // empty.
                query = ""
                clearClickListener = { presenter.onSearchCleared() }
                queryChangedListener = { presenter.onSearchTextChanged(it) }
            }
        }
    }

    private fun bindSelectionControls() = withBinding {
        applyChangesBtnLayout.clickListener = { presenter.showSelectedGroups() }

        swSelectAll.bind {
            presenter.selectAll(it)
        }

        // The tracker watches the RecyclerView and keys rows by group id, so the check marks
        // follow the ids even when rows are rebound.
        selectionTracker = HolderTracker<GroupAdapter.ViewHolder, Int>(recyclerView)
        // The adapter only reports taps to the presenter; the presenter then answers through
        // setItemChecked to change the tracker.
        adapter = selectionTracker?.let {
            GroupAdapter(selectionTracker = it) { item ->
                presenter.toggleGroup(item)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Retry reruns the presenter's initial load.
        emptyDataStub.onRetryClickListener = { presenter.onViewReady() }
    }

    // region Mvp

    override fun setSelectAllVisible(isEnabled: Boolean) = withBinding {
        swSelectAll.isVisible = isEnabled
    }

    override fun showAllSelectedState(checked: Boolean) = withBinding {
        // The switch is set without the listener from bindSelectionControls, which would otherwise
        // call presenter.selectAll again.
        swSelectAll.setCheckedSilently(checked)
    }

    override fun showSelectedCount(countSelected: Int) = withBinding {
        // The apply button shows how many groups are selected.
        applyChangesBtnLayout.count = countSelected.toString()
    }

    override fun hideSearchView() = withBinding {
        headerBar?.showSearch = false
    }

    override fun showSearchView() = withBinding {
        headerBar?.showSearch = true
    }

    override fun showLoading() = withBinding {
        // Apply stays disabled while loading until the presenter calls showApplyChanges.
        applyChangesBtnLayout.isEnabled = false
        emptyDataStub.showDefaultProgress()
    }
    override fun showNoInternet() = withBinding {
        emptyDataStub.showNoInternet()
    }

    override fun hideLoading() = withBinding {
        emptyDataStub.hideProgressView()
    }

    override fun showError(errorMessage: String) {
        UiUtils.showMessage(errorMessage, NotificationType.ServerError)
    }

    override fun showEmptyState() = withBinding {
        emptyDataStub.show(getString(R.string.empty_groups))
    }

    override fun showApplyChanges() = withBinding {
        applyChangesBtnLayout.isEnabled = true
    }

    override fun hideApplyChanges() = withBinding {
        applyChangesBtnLayout.isEnabled = false
    }

    override fun showGroups(groups: List<GroupViewModel>) {
        // The stub is hidden first, so an earlier empty or error state does not cover the new
        // list.
        withBinding { emptyDataStub.isVisible = false }
        adapter?.submitList(groups)
    }

    override fun showSelectedLevels(initialSelectedIds: List<Int>) {
        // The tracked set is replaced with the given ids.
        selectionTracker?.retrackAll(initialSelectedIds)
    }

    override fun returnSelectedGroups(resultGroups: List<GroupViewModel>) {
        // The parent must listen on the same request key. The groups are copied into an ArrayList
        // so the bundle can hold them.
        parentFragmentManager.setFragmentResult(
            "selector_group_code",
            bundleOf("result_key" to ArrayList(resultGroups))
        )
        // The result is sent first, then the screen closes through the presenter's back handling.
        presenter.onBackClick()
    }

    override fun setItemChecked(groupId: Int, isAdd: Boolean) {
        if (isAdd) selectionTracker?.untrack(groupId) else selectionTracker?.track(groupId)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSelectorGroupBinding {
        return FragmentSelectorGroupBinding.inflate(inflater, container, false)
    }

}
