/*
 * A base fragment that shows library materials in a RecyclerView and builds the MaterialsAdapter
 * and list layout on the first showBooks. Subclasses supply the presenter, list, empty stub and
 * progress view. The presenter drives the CatalogView callbacks that switch between loading,
 * empty, error and content. The scroll position is captured when a material is opened and when
 * instance state is saved. restoreScrollPosition, handed to the adapter's update, applies that
 * position or otherwise jumps to the top. The adapter is dropped with the view and rebuilt for the
 * next one.
 */
package app.library

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.error.ErrorInfo
import app.layout.ColumnMode
import app.layout.DimenUtils
import app.materials2.MaterialsAdapter
import app.property.ReferenceDelegate
import app.publishers.view.CatalogView
import app.recyclerview.ext.addDecoration
import app.sort.SortType
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import ru.telralor.mes.R
import ru.telralor.mes.common_ui.decoration.RoundCornerDecoration
import ru.telralor.mes.common_ui.decoration.SpacingDecoration
import ru.telralor.mes.library.core.presenter.BaseMaterialPresenter
import library.card.LibraryCardViewModel
import ru.telralor.mes.ui.widget.EmptyDataStubView
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingFragment
import androidx.paging.PagedList

abstract class LibraryMaterialsFragment<T : CatalogView, VB : ViewBinding> : BaseViewBindingFragment<VB>(), CatalogView {

    /**
     * This is null until the first showBooks and again after onDestroyView, so a recreated view
     * gets a fresh adapter and fresh decorations.
     */
    private var adapter: MaterialsAdapter? = null

    /**
     * It starts at false. showBooks passes true to onNext, and showEmptyState passes false.
     */
    private var loadingSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    // Both values are read from the presenter, which is only available once it has been created
    private val searchQuery: String by ReferenceDelegate { getPresenter()::query }

    private val sortType: SortType by ReferenceDelegate { getPresenter()::sortType }

    /**
     * Holds a pending position for the next restoreScrollPosition. It is filled from the saved
     * bundle in onCreate or when a material is opened, and cleared once applied.
     */
    private var scrollState: Parcelable? = null

    /**
     * Creates and caches the adapter on first use. Because createAdapter also wires the
     * RecyclerView, this must run only once the view exists.
     */
    private fun getAdapter(): MaterialsAdapter = adapter ?: createAdapter().also { adapter = it }

    private fun createAdapter(): MaterialsAdapter {
        return MaterialsAdapter(::onMaterialClicked)
            .also {
                // Without a RecyclerView, the adapter is still returned and cached but never
                // attached to a list.
                getRecyclerView()?.let { rv ->
                    rv.addDecoration()
                    // For example, one column gives a vertical LinearLayoutManager, while two
                    // columns give a GridLayoutManager with span count 2.
                    val columnMode = ColumnMode.create()
                    val isSingleColumn = columnMode.columns == 1
                    rv.layoutManager =
                        if (isSingleColumn) LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                        else (GridLayoutManager(requireContext(), columnMode.columns))
                    // Decorations go on before the adapter is set. Subclasses can override
                    // addDecorations to change spacing for each layout.
                    addDecorations(rv, isSingleColumn)
                    rv.adapter = it
                }
            }
    }

    protected abstract fun getEmptyStub() : EmptyDataStubView?

    protected abstract fun getProgressView() : View?

    protected abstract fun getPresenter(): BaseMaterialPresenter<T>

    protected abstract fun getRecyclerView() : RecyclerView?

    private fun restoreScrollPosition() {
        // With no saved state, the list starts at the first item. A saved state is applied once
        // and then cleared, so later updates don't jump back to it.
        if (scrollState == null) {
            getRecyclerView()?.layoutManager?.scrollToPosition(0)
        } else {
            getRecyclerView()?.layoutManager?.onRestoreInstanceState(scrollState)
            scrollState = null
        }
        // Content has arrived, so the stub is hidden and the list is shown.
        getEmptyStub()?.visibility = View.GONE
        getRecyclerView()?.visibility = View.VISIBLE
    }

    /**
     * A single column gets 8 dp as the first SpacingDecoration argument and 1 dp as the third,
     * plus rounded corners. A grid gets one uniform 8 dp spacing. dpToPx converts both values to
     * pixels.
     */
    open fun addDecorations(rv: RecyclerView, isSingleColumn: Boolean) {
        if (isSingleColumn) {
            val dp8 = DimenUtils.dpToPx(SPACING_DP)
            rv.addItemDecoration(SpacingDecoration(dp8, 0, DimenUtils.dpToPx(1), 0))
            rv.addItemDecoration(RoundCornerDecoration())
        } else {
            rv.addItemDecoration(SpacingDecoration(DimenUtils.dpToPx(SPACING_DP)))
        }
    }

    override fun setSortEnabled(isEnabled: Boolean) {
        getProgressView()?.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    override fun showEmptyState() {
        loadingSubject.onNext(false)
        getEmptyStub()?.show()
    }

    /**
     * Only the stub's progress indicator is hidden here; the stub itself keeps its current
     * visibility.
     */
    override fun hideLoading() {
        getEmptyStub()?.hideProgressView()
        getRecyclerView()?.visibility = View.VISIBLE
    }

    override fun showBooks(materials: PagedList<LibraryCardViewModel>) {
        loadingSubject.onNext(true)
        // The first call builds and attaches the adapter, and restoreScrollPosition is passed to
        // the update as its callback.
        getAdapter().submitList(materials, ::restoreScrollPosition)
    }

    override fun showLoading() {
        getRecyclerView()?.visibility = View.GONE
        getEmptyStub()?.showDefaultProgress()
    }

    override fun showEmptySearchMaterials() {
        getRecyclerView()?.visibility = View.GONE
        // Hides the list and shows the stub with the nothing_found text.
        getEmptyStub()?.show(getString(R.string.nothing_found))
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Missing internet shows the stub's attribute-based state in place of the list. Any other
        // error goes to UiUtils.showError with errorInfo.message.
        when {
            errorInfo.internetAbsent -> getEmptyStub()?.showNoInternet()
            else -> UiUtils.showError(errorInfo.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This position is applied by the first restoreScrollPosition after recreation.
        scrollState = savedInstanceState?.getParcelable(MATERIALS_POSITION_STATE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment then holds no adapter tied to the destroyed view, and the next showBooks
        // builds a new one.
        adapter = null
    }

    private fun onMaterialClicked(model: LibraryCardViewModel) {
        // The position is captured before opening the material, so the next update returns the
        // list to where the item was tapped.
        scrollState = getRecyclerView()?.layoutManager?.onSaveInstanceState()
        getPresenter().openMaterial(model)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The live layout state is preferred. When no RecyclerView or layout manager is available,
        // the pending scrollState is saved instead, so the position still survives.
        val newScrollState = getRecyclerView()?.layoutManager?.onSaveInstanceState()
        outState.putParcelable(MATERIALS_POSITION_STATE, newScrollState ?: scrollState)
    }

    companion object LibraryFragmentCompanion {
        /**
         * This is the bundle key for the saved layout-manager state.
         */
        private const val MATERIALS_POSITION_STATE = "MATERIALS_POSITION_STATE"
        /**
         * Item spacing in dp, converted with DimenUtils.dpToPx before use.
         */
        private const val SPACING_DP = 8
    }
}
