/*
 * Runs a library screen of materials for a Moxy presenter. Concrete subclasses supply the
 * presenter through createPresenter, and the fragment implements the presenter's view callbacks to
 * switch between the list, the progress stub, the locked panel and the sort/filter bar.
 * onViewCreated wires the app bar, the filter and sort buttons, the materials list or grid and the
 * horizontal material-type chips, and each of these sends its clicks back to the presenter. Search
 * queries and sort choices arrive as fragment results from the parent fragment manager and become
 * presenter calls. The list's layout-manager state is kept in savedScrollState across item clicks,
 * filter resets and recreation, and is applied once when the next list is delivered.
 */
package app.library

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.error.ErrorInfo
import app.filter2.MaterialTypeFilterViewModel
import app.layout.ColumnMode
import app.layout.DimenUtils
import app.dradedor.LockedItemFragment
import app.materials2.MaterialAdapter
import app.publishers.view.PublisherView2
import app.recyclerview.ext.addDecoration
import app.recyclerview.ext.clearItemDecorations
import app.sort.SortType
import app.ui.adapters.FilterParamAdapter
import app.ui.binding.LibraryViewBinding
import app.ui.notifyByText
import app.ui.showViewText
import com.google.android.material.appbar.AppBarLayout
import dependencies.ViewPoolCache
import javax.inject.Inject
import library.card.LibraryCardViewModel
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.library.core.presenter.BaseLibraryPresenter
import ru.telralor.mes.library.ui.view.SubscribeButton
import ru.telralor.mes.ui.widget.EmptyDataStubView
import ui.viewbinding.BaseViewBindingFragment
import ui.viewbinding.ScreenOrientation
import androidx.paging.PagedList

abstract class MaterialsLibraryFragment :
    BaseViewBindingFragment<LibraryViewBinding>(),
    PublisherView2,
    FragmentResultListener {

    /**
     * Reads the binding on every access, so it is null before the view exists and after it is
     * destroyed, and callers then do nothing.
     */
    private val subscribeButton: SubscribeButton?
        get() = binding?.subscribeView?.subscribeButton
    /**
     * Non-null only when the parent fragment implements SearchListener; otherwise showSearchQuery
     * drops the query.
     */
    private val parentFragmentCallback: SearchListener?
        get() = parentFragment as? SearchListener

    /**
     * Created in setupRecyclerView and set to null in onDestroyView, so list updates that arrive
     * while there is no view are ignored.
     */
    private var materialsAdapter: MaterialAdapter? = null
    private var materialTypesAdapter: FilterParamAdapter? = null
    /**
     * Null until the first showMaterialTypeLocked inflates the locked stub; showMaterialTypeLocked
     * checks this to decide whether the stub still needs inflating.
     */
    private var materialTypeLockedView: View? = null
    /**
     * Pending layout-manager state, written before navigation, filter resets and state saving, and
     * cleared by restoreScrollPosition after one use.
     */
    private var savedScrollState: Parcelable? = null

    override fun getOrientation() = ScreenOrientation.PORTRAIT

    @Inject
    lateinit var screenViewReporter: AnalyticsTracker

    /**
     * Every subclass uses the same delegate tag, the base presenter class name plus ".presenter",
     * and createPresenter supplies the instance whenever the delegate needs one.
     */
    protected val presenter: BaseLibraryPresenter by MoxyKtxDelegate(
        mvpDelegate,
        BaseLibraryPresenter::class.java.name + ".presenter"
    ) { createPresenter() }

    protected abstract fun createPresenter(): BaseLibraryPresenter

    fun interface SearchListener {
        fun applySearchQuery(query: String)
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so that screenViewReporter is set before any later
        // callback, such as onResume, uses it.
        getComponent().injectMaterialsLibraryFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads the position stored by onSaveInstanceState; it is applied only when
        // restoreScrollPosition runs after the first list arrives.
        savedScrollState = savedInstanceState?.getParcelable(MATERIALS_POSITION_STATE)
        // The fragment is its own lifecycle owner, so results for both keys reach it only while it
        // is at least started, and the listeners are removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener(SEARCH_REQUEST_CODE, this, this)
        parentFragmentManager.setFragmentResultListener(SORT_TYPE_SELECTION_TAG, this, this)
    }

    override fun showSortOptions(sortType: SortType) {
        // The tag lookup stops a second sort dialog from stacking on one that is already shown or
        // that the fragment manager restored.
        if (parentFragmentManager.findFragmentByTag(SORT_TYPE_SELECTION_TAG) == null) {
            SortTypeSelectionFragment.newInstance(sortType = sortType)
                .show(parentFragmentManager, SORT_TYPE_SELECTION_TAG)
        }
    }

    override fun onResume() {
        super.onResume()
        screenViewReporter.trackScreen(activity, ScreenType.Library)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no view, currentScrollState returns null, so the pending savedScrollState is
        // written instead and is not lost.
        outState.putParcelable(MATERIALS_POSITION_STATE, currentScrollState() ?: savedScrollState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView must run before setupMaterialsList because it creates
        // materialsAdapter; with the order reversed, a null adapter would be attached.
        withBinding {
            configureAppBarBehavior(this)
            setupFilterButton(this)
            setupRecyclerView()
            setupMaterialsList()
            setupMaterialTypes()
            setupSearchBar()
            setupSubscribeButton()
        }
    }

    override fun hidePublisher() {
        // Hides the whole subscribe block; showPublisher makes it visible again.
        binding?.subscribeView?.root?.isVisible = false
    }

    override fun hideSubscribeButton() {
        subscribeButton?.isVisible = false
    }

    override fun showMaterialTypeLocked() {
        // The stub can be inflated only once, so a null materialTypeLockedView means it has not
        // been inflated yet; the panel is then found again from the root view and its enter button
        // sends the user up through the presenter.
        binding?.materialTypeLockedStub?.let { stub ->
            if (materialTypeLockedView == null) {
                stub.inflate()
            }
            materialTypeLockedView = view?.findViewById<ViewGroup>(R.id.materialTypeLocked)?.apply {
                findViewById<View>(R.id.enterButton)?.setOnClickListener { presenter.navigateUp() }
            }
        }
        // Hides the list, shows the locked panel, keeps the filters visible by default and hides
        // the holder stub.
        showContentInternal(showList = false, showLocked = true) { stub ->
            stub.isVisible = false
        }
    }

    override fun showMaterialLockedMessage() {
        // The tag lookup in the child manager keeps only one locked-item dialog on screen.
        if (childFragmentManager.findFragmentByTag(ITEM_LOCKED_MESSAGE_TAG) == null) {
            LockedItemFragment.newInstance().show(
                childFragmentManager,
                ITEM_LOCKED_MESSAGE_TAG
            )
        }
    }

    override fun showSearchQuery(searchQuery: String) {
        parentFragmentCallback?.applySearchQuery(searchQuery)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            SEARCH_REQUEST_CODE -> {
                // A missing query key becomes an empty string, which is still sent to the
                // presenter.
                val query = result.getString(CURRENT_SEARCH_KEY).orEmpty()
                applySearchQuery(query)
            }
            SORT_TYPE_SELECTION_TAG -> {
                val sortType = SortTypeSelectionFragment.readSortType(result)
                presenter.onSortTypeSelected(sortType)
            }
        }
        parentFragmentManager.clearFragmentResult(requestKey)
    }

    override fun onDestroyView() {
        withBinding {
            // Drops references tied to the view and clears queued work on the type list's handler,
            // so the scroll posted from showMaterialTypes cannot run against a destroyed view.
            materialTypeLockedView = null
            rvMaterialTypes?.handler?.removeCallbacksAndMessages(null)
            materialsAdapter = null
            materialTypesAdapter = null
        }
        super.onDestroyView()
    }

    private fun showContent() {
        showContentInternal(showList = true, showLocked = false, showFilters = true) { stub ->
            stub.isVisible = false
        }
    }

    private fun onMaterialClicked(materialViewModel: LibraryCardViewModel) {
        // Records the position before opening the item, so the same place is restored when the
        // list is shown again.
        savedScrollState = currentScrollState()
        presenter.openElement(materialViewModel)
    }

    private fun restoreScrollPosition() {
        val savedState = savedScrollState
        // Without a pending state the list is reset instead; with one, the state is applied and
        // cleared so that later list updates do not jump back to it.
        if (savedState == null) {
            binding?.rvLibraryContent?.layoutManager?.scrollToPosition(0)
        } else {
            binding?.rvLibraryContent?.layoutManager?.onRestoreInstanceState(savedState)
            savedScrollState = null
        }
        // The list becomes visible only after its position is set, so the user does not see it
        // jump.
        showContent()
    }

    private fun currentScrollState(): Parcelable? {
        // Null when there is no binding or the list has no layout manager.
        return binding?.rvLibraryContent?.layoutManager?.onSaveInstanceState()
    }

    override fun showPublisher(publisher: PublisherDTO) {
        withBinding {
            subscribeView.root.isVisible = true
            subscribeView.publisherNameText.text = publisher.name
            // A null publisher id becomes -1 and a null short name becomes an empty string before
            // they are passed on.
            subscribeView.publisherPicture.setColorAndTextForId(
                publisher.id ?: -1L,
                publisher.getShortName(),
                false
            )
            subscribeView.publisherTypeText.text = getString(R.string.publisher)
            // The subscribe button's state follows publisher.isSubscribe.
            setSubscribed(publisher.isSubscribe)
        }
    }

    override fun showSubscribeProgress() {
        subscribeButton?.showLoading()
    }

    fun applySearchQuery(query: String) {
        presenter.searchMaterials(query)
    }

    override fun showFilterCount(count: Int) {
        binding?.vFilterButton?.filterCount = count
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LibraryViewBinding {
        return LibraryViewBinding.inflate(inflater, container, false)
    }

    override fun showContentProgress() {
        showContentInternal(showList = false, showLocked = false, showFilters = false) { stub ->
            stub.showDefaultProgress()
        }
    }

    override fun showContentList(models: PagedList<LibraryCardViewModel>) {
        materialsAdapter?.submitList(models) {
            // Restoring the position in this trailing callback also reveals the list through
            // showContent.
            restoreScrollPosition()
        }
    }

    override fun showMaterialTypes(materialTypes: List<MaterialTypeFilterViewModel>) {
        materialTypesAdapter?.submitList(materialTypes) {
            // Only the first checked type is scrolled to; post defers the scroll to the list's
            // message queue, after the submitted items are handed over.
            materialTypes.firstOrNull { it.checked }?.let { selectedMaterialType ->
                binding?.rvMaterialTypes?.post {
                    scrollToMaterialType(selectedMaterialType)
                }
            }
        }
    }

    override fun showPageLoading() {
        binding?.pbLoadingNextPage?.isVisible = true
    }

    override fun showUnsubscribeError() {
        context.notifyByText(getString(R.string.error_unsubscribe))
    }

    override fun showSubscribeError() {
        context.notifyByText(getString(R.string.error_subscribe))
    }

    override fun setSubscribed(subscribed: Boolean) {
        subscribeButton?.setSubscribed(subscribed)
    }

    override fun setSort(sortType: SortType) {
        binding?.vSortButton?.currentSortType = sortType
    }

    open fun setupMaterialsList() {
        withBinding {
            // Skipped when a MaterialAdapter is already attached, so the layout and decorations
            // are not rebuilt.
            if (rvLibraryContent.adapter !is MaterialAdapter) {
                // The column count picks the layout: 1 column gives a linear list with 1dp start
                // spacing, and 2 columns give a grid with 8dp bottom, start and end spacing.
                val columnMode = ColumnMode.create()
                // Starts from no decorations, so only the spacing for the current column mode is
                // added below.
                rvLibraryContent.clearItemDecorations()
                if (columnMode.columns == 1) {
                    rvLibraryContent.layoutManager =
                        LinearLayoutManager(requireContext())
                    rvLibraryContent.addItemDecoration(
                        SpacingDecoration(0, 0, DimenUtils.dpToPx(1), 0)
                    )
                } else {
                    rvLibraryContent.layoutManager =
                        GridLayoutManager(requireContext(), columnMode.columns)
                    rvLibraryContent.addItemDecoration(
                        SpacingDecoration(
                            0,
                            DimenUtils.dpToPx(SPACING_UNIT),
                            DimenUtils.dpToPx(SPACING_UNIT),
                            DimenUtils.dpToPx(SPACING_UNIT)
                        )
                    )
                }
                rvLibraryContent.adapter = materialsAdapter
            }
        }
    }

    private fun configureAppBarBehavior(binding: LibraryViewBinding) {
        // The drag callback always allows dragging; the cast assumes the app bar's layout params
        // come from a CoordinatorLayout.
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(AlwaysDragCallback())
        (binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior = behavior
    }

    private fun setupRecyclerView() {
        withBinding {
            rvLibraryContent.addDecoration()
            // Takes the pool kept in ViewPoolCache under MATERIAL_LIBRARY, so item views can be
            // shared with other lists that use the same key.
            rvLibraryContent.setRecycledViewPool(
                ViewPoolCache.getPool(MATERIAL_LIBRARY)
            )
            rvLibraryContent.setHasFixedSize(true)
            // The presenter's isElementRestricted method is passed as a reference, so the adapter
            // asks the presenter about each item.
            materialsAdapter = MaterialAdapter(
                listener = ::onMaterialClicked,
                isMaterialLocked = presenter::isElementRestricted
            )
            // The holder stub's retry button reloads the filters, and showMessage shows that stub
            // when the internet is absent.
            holderView.onRetryClickListener = { presenter.reloadFilters() }
        }
    }

    private fun setupFilterButton(binding: LibraryViewBinding) {
        binding.vFilterButton.setOnClickListener {
            // Saves the position before resetting, so the reloaded list comes back to the same
            // place.
            savedScrollState = currentScrollState()
            presenter.resetFilters()
        }
    }

    private fun setupSearchBar() {
        binding?.vSortButton?.setOnClickListener { presenter.showSortType() }
    }

    private fun setupSubscribeButton() {
        subscribeButton?.setOnClickListener { presenter.loadPublishers() }
    }

    private fun setupMaterialTypes() {
        withBinding {
            // Chip clicks go to the presenter; the chips scroll horizontally with 4dp spacing at
            // the bottom and end.
            materialTypesAdapter = FilterParamAdapter { materialType ->
                presenter.onMaterialTypeSelected(materialType)
            }
            rvMaterialTypes.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvMaterialTypes.adapter = materialTypesAdapter
            rvMaterialTypes.addItemDecoration(
                SpacingDecoration(0, DimenUtils.dpToPx(4), 0, DimenUtils.dpToPx(4))
            )
        }
    }

    private fun scrollToMaterialType(model: MaterialTypeFilterViewModel) {
        withBinding {
            // Returns quietly if the layout manager is not linear or the adapter has already been
            // released.
            val layoutManager = rvMaterialTypes?.layoutManager as? LinearLayoutManager ?: return@withBinding
            val adapter = materialTypesAdapter ?: return@withBinding

            val modelIndex = adapter.indexOfType(model)

            // Shift by one so that the neighbouring item comes into view as well
            val position = when {
                // Worked example: for index 3, the target is 2 when the first test holds and 4
                // when the second holds; index 0 is never moved back.
                modelIndex > 0 && modelIndex <= layoutManager.findFirstCompletelyVisibleItemPosition() -> modelIndex - 1
                modelIndex >= layoutManager.findLastCompletelyVisibleItemPosition() -> modelIndex + 1
                else -> modelIndex
            }

            rvMaterialTypes?.smoothScrollToPosition(position)
        }
    }

    override fun showMessage(errorInfo: ErrorInfo) {
        // Missing internet shows the holder stub with its retry button; any other error shows its
        // message as text on the root view.
        if (errorInfo.internetAbsent) {
            binding?.holderView?.showNoInternet()
        } else {
            view?.showViewText(errorInfo.message)
        }
    }

    override fun hidePageLoading() {
        binding?.pbLoadingNextPage?.isVisible = false
    }

    override fun showContentView() {
        showContentInternal(showList = false, showLocked = false, showFilters = true) { stub ->
            stub.show()
        }
    }

    override fun showContentLoaded() {
        showContentInternal(showList = false, showLocked = false, showFilters = true) { stub ->
            stub.show()
        }
    }

    /**
     * Every screen state passes through here: it sets which of the list, locked panel and
     * sort/filter bar are visible, always hides the next-page progress bar, and lets the caller
     * choose what the holder stub does.
     */
    private fun showContentInternal(
        showList: Boolean,
        showLocked: Boolean,
        showFilters: Boolean = true,
        showStub: (stub: EmptyDataStubView) -> Unit
    ) {
        withBinding {
            rvLibraryContent?.isVisible = showList
            pbLoadingNextPage?.isVisible = false
            materialTypeLockedView?.isVisible = showLocked
            llSortAndFilterContainer?.isVisible = showFilters
            // The lambda gets the holder view, so callers can hide it, show it or show its
            // progress.
            holderView?.let(showStub)
        }
    }

    // Lets the app bar be dragged regardless of the scrolling content
    class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = true
    }

    companion object {
        /**
         * Spacing in dp for the grid layout.
         */
        private const val SPACING_UNIT = 8
        private const val MATERIALS_POSITION_STATE = "MATERIALS_POSITION_STATE"
        private const val SEARCH_REQUEST_CODE = "search_request_code"
        private const val CURRENT_SEARCH_KEY = "current_search_key"
        private const val MATERIAL_LIBRARY = "MATERIAL_LIBRARY"
        /**
         * The same string is used as the sort dialog's tag and as the result request key
         * registered in onCreate.
         */
        private const val SORT_TYPE_SELECTION_TAG = "MaterialsSortTypeSelectionFragment"
        private const val ITEM_LOCKED_MESSAGE_TAG = "ItemLockedMessageFragment"
    }
}
