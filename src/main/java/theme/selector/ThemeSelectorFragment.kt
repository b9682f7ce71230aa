/*
 * Shows a searchable, expandable list of themes, lets the user select them and confirm the
 * selection, with the logic held by a presenter behind the ZenmeRaView interface. The fragment
 * only forwards input to the presenter: a provider key from its arguments, search text, expand
 * clicks, check events and button taps. The presenter calls the view methods back to swap between
 * progress, list, message stub and error, and to drive the header, cancel and apply buttons. The
 * key must be set through Factory.create, since loadFromArguments reads it back from the
 * arguments.
 */
package theme.selector

import com.jakewharton.rxbinding3.appcompat.queryTextChangeEvents
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SelectThemesDialogBinding
import app.di4.injectSession
import ui.folders.FolderAdapter
import moxy.ktx.MoxyKtxDelegate
import toggle.Toggleable
import java.util.concurrent.TimeUnit
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.BetweenItemsDividerDecoration
import ru.telralor.mes.common_ui.decoration.RoundCornerDecoration
import ru.telralor.mes.library.thematic_frames.core.presenter.ThemeSelectorPresenter
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.utils.UiUtils
import app.theme.view.ZenmeRaView
import ui.viewbinding.BaseViewBindingFragment

class ThemeSelectorFragment : BaseViewBindingFragment<SelectThemesDialogBinding>(), ZenmeRaView, Toggleable {

    /**
     * The presenter is stored under a fixed tag made of its class name plus ".presenter", so a
     * recreated fragment gets the same presenter from Moxy's store instead of building a new one
     * from the session component.
     */
    private val presenterDelegate = MoxyKtxDelegate(
            mvpDelegate, ThemeSelectorPresenter::class.java.name + ".presenter"
    ) {
        App.getSessionComponent().themeSelectorPresenter
    }

    private val presenter by presenterDelegate

    private val sessionLazy = injectSession { analyticsTracker }

    /**
     * Resolved lazily through the session injector, so the tracker is first looked up in onResume,
     * not at construction.
     */
    private val analytics: AnalyticsTracker by sessionLazy

    /**
     * The adapter reads selection, child selection, child presence, title and selected-child count
     * only through these lambdas; a null title is shown as an empty string.
     */
    private val adapter = FolderAdapter<ThemeViewModel>(
            { item: ThemeViewModel -> item.selected },
            { item: ThemeViewModel -> item.childSelected },
            { item: ThemeViewModel -> item.hasChildren },
            { item: ThemeViewModel -> item.title ?: "" },
            { item: ThemeViewModel -> item.countSelectedChild },
            createDiffCallback()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a first creation binds the provider; after recreation the kept presenter already
        // holds its binding, so binding again is skipped.
        if (savedInstanceState == null) loadFromArguments()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(activity, ScreenType.ThemeSelector)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        bindListeners()
        bindSearch()
    }

    private fun createDiffCallback(): DiffUtil.ItemCallback<ThemeViewModel> {
        return ThemeDiffCallback()
    }

    /**
     * Rows are matched by id, but only the three selection fields count as content, so a theme
     * whose title alone changed keeps its old row unbound.
     */
    private class ThemeDiffCallback : DiffUtil.ItemCallback<ThemeViewModel>() {
        override fun areItemsTheSame(
                oldItem: ThemeViewModel, newItem: ThemeViewModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
                oldItem: ThemeViewModel, newItem: ThemeViewModel
        ): Boolean {
            return oldItem.selected == newItem.selected
                    && oldItem.childSelected == newItem.childSelected
                    && oldItem.countSelectedChild == newItem.countSelectedChild
        }

    }

    private fun bindListeners() = withBinding {
        headerBar.setOnBackClickListener { presenter.onBackPressed() }
        // Retry repeats the same provider binding done in onCreate.
        emptyDataStub.onRetryClickListener = { loadFromArguments() }
        tvCancel.setOnClickListener { presenter.applySelection() }
        applyChangesBtnLayout.clickListener = { presenter.confirmSelection() }
    }

    private fun loadFromArguments() {
        // A missing argument falls back to an empty key rather than null, so the presenter always
        // receives a string.
        val filterProviderKey = arguments?.getString(ARG_FILTER_PROVIDER_KEY) ?: ""
        presenter.bindFilterProvider(filterProviderKey)
    }

    private fun bindSearch() = withBinding {
        // Feeds the search query text changes to the presenter
        val queries = svThemes.queryTextChangeEvents()
                .skipInitialValue().map { q -> q.queryText.toString() }
                .debounce(150, TimeUnit.MILLISECONDS)
        // The presenter receives the whole query stream once per view creation.
        presenter.bindQuerySearch(queries)
    }

    private fun setupRecyclerView() = withBinding {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
                BetweenItemsDividerDecoration(requireContext(), 1, R.drawable.list_divider, true)
        )
        recyclerView.addItemDecoration(RoundCornerDecoration())
        recyclerView.adapter = adapter
        // Expand clicks and check events are exposed by the adapter as streams and wired here,
        // after the adapter is attached.
        presenter.bindExpand(adapter.clickEventStream)
        presenter.bindSelect(adapter.checkEventStream)
    }

    /**
     * Shows the button but disabled; showClearButton instead enables it with the clear label, and
     * resetCancelButton enables it with the cancel label.
     */
    override fun showCancelButton() = withBinding {
        tvCancel.isVisible = true
        tvCancel.isEnabled = false
    }

    override fun showClearButton() = withBinding {
        tvCancel.isVisible = true
        tvCancel.isEnabled = true
        tvCancel.setText(R.string.clear)
    }

    /**
     * Back handling is always consumed: navigation is left to the presenter and true is returned
     * in every case.
     */
    override fun isActive(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun inflateBinding(
            inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean,
    ) = SelectThemesDialogBinding.inflate(inflater, container, false)

    //ZenmeRaView
    override fun showThemes(themeFrameList: List<ThemeViewModel>) = withBinding {
        emptyDataStub.isGone = true
        recyclerView.isVisible = true
        // Hides the stub before listing, undoing the message view that showEmptyState sets.
        adapter.replaceFolders(themeFrameList, selectionEnabled = true)
    }

    override fun showLoading() = withBinding {
        emptyDataStub.showDefaultProgress()
        // Loading disables apply and removes the cancel button; showApplyButton or
        // resetCancelButton must turn them back on.
        applyChangesBtnLayout.setEnabled(false)
        tvCancel.isGone = true
    }

    override fun showStub() = withBinding {
        emptyDataStub.show()
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun hideLoading() = withBinding {
        emptyDataStub.hideProgressView()
    }

    override fun showSelectedCount(count: Int) = withBinding {
        applyChangesBtnLayout.count = count.toString()
    }

    override fun showApplyButton() = withBinding {
        applyChangesBtnLayout.setEnabled(true)
    }

    override fun hideApplyButton() = withBinding {
        applyChangesBtnLayout.setEnabled(false)
    }

    /**
     * Hides the list and shows the empty-themes message in the stub.
     */
    override fun showEmptyState() = withBinding {
        recyclerView.isGone = true
        emptyDataStub.show(titleText = getString(R.string.empty_themes))
    }

    override fun clearQuery() = withBinding {
        svThemes.setQuery("", false)
    }

    /**
     * Exactly one of the parent header and the search field is visible: a null or blank title
     * shows search, while a title such as "Music" shows the header with that text and hides
     * search.
     */
    override fun showParentTitle(parentTitle: String?) = withBinding {
        parentLayout.isVisible = !parentTitle.isNullOrBlank()
        tvParentTitle.text = parentTitle
        searchLayout.isVisible = parentTitle.isNullOrBlank()
    }

    override fun showHeaderTitle(titleRes: Int) {
        // The text replaces the header title; the safe call makes it a no-op once the view
        // binding is gone.
        binding?.headerBar?.title = getString(titleRes)
    }

    override fun resetCancelButton() = withBinding {
        tvCancel.isVisible = true
        tvCancel.isEnabled = true
        tvCancel.setText(R.string.cancel)
    }

    companion object Factory {
        private const val ARG_FILTER_PROVIDER_KEY = "filter_provider_key"

        /**
         * The key put here is what loadFromArguments reads on first creation.
         */
        fun create(filterProviderKey: String): ThemeSelectorFragment {
            return ThemeSelectorFragment().apply {
                arguments = bundleOf(
                        ARG_FILTER_PROVIDER_KEY to filterProviderKey
                )
            }
        }
    }
}
