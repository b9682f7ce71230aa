/*
 * Controls the library filter screen for one LibraryFilterProvider chosen by key. create takes a
 * presenter from the session component and calls applyFilterKey before any view attaches, because
 * every method reads the lateinit filterProvider. On first attach it subscribes to the provider's
 * temp-state changes and, on each change, refreshes the reset button, the apply-changes indicator,
 * the filter count and the search-in options. Each attach also picks the page selector and hides
 * the navigation menu. Apply and clear both go back one screen: apply after an analytics event
 * and bumpRevision (the edits become the library's filters), clear after saveState (they are
 * dropped).
 */
package ru.telralor.mes.library.filters.core.presenter

import io.reactivex.rxkotlin.addTo
import app.actions.AppActions
import app.filters.view.SearchInModeView
import app.injection.context.ResourceStrings
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import book.contributor.ContributorRole
import filters.pager.FilterPagerAdapter.FilterTab
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.filters.core.view.model.SearchInModeViewModel
import schedulers.SchedulerProvider

@InjectViewState
class FiltersPresenter(
    private val resourceStrings: ResourceStrings,
    private val filterProviderHolder: FilterProviderCache,
    private val router: AppRouter,
    private val schedulerProvider: SchedulerProvider,
    private val menuController: NavigationMenuStore,
    private val analytics: AppActions
) : MvpPresenter<SearchInModeView>() {

  /**
   * Assigned only by applyFilterKey; reading it before create has run throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var filterProvider: LibraryFilterProvider

  /**
   * Null until selectPage is first called; onBackPressed treats null as CLASSES.
   */
  private var currentPage: FilterTab? = null
  private var filterKey: String? = null
  private val subscriptions = CompositeDisposable()

  //region -- public --
  fun resetFilters() {
    filterProvider.clearQuery()
  }

  fun clearFilters() {
    filterProvider.saveState()
    router.exit()
  }

  fun selectPage(pageType: FilterTab) {
    // Selecting the page that is already current does nothing; switching to either tab clears the
    // provider's query.
    if (currentPage != pageType) {
      currentPage = pageType
      when (pageType) {
        FilterTab.CLASSES -> filterProvider.clearQuery()
        FilterTab.THEMES -> filterProvider.clearQuery()
      }
    }
  }

  fun applyChanges() {
    // The analytics event sent depends on which tab is open.
    when (currentPage ?: FilterTab.CLASSES) {
      FilterTab.CLASSES -> analytics.clearSelection()
      FilterTab.THEMES -> analytics.dismissDialog()
    }
    filterProvider.bumpRevision()
    router.exit()
  }

  override fun attachView(view: SearchInModeView) {
    super.attachView(view)
    updatePageSelector()
    menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    filterProvider.updates
        .serialize()
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe({ onFilterStateChanged() }, this::ignoreError)
        .addTo(subscriptions)
    // Counts and search-in modes are also pushed once directly, so the view is filled before any
    // change arrives.
    updateFilterCounts()
    showSearchInModes()
  }

  override fun onDestroy() {
    subscriptions.dispose()
    super.onDestroy()
  }
  //endregion

  //region -- private --
  private fun updatePageSelector() {
    // THEMES is shown when the provider has items or themes; for example, itemCount 0 with an
    // empty themes list gives CLASSES.
    val showThemes = filterProvider.itemCount > 0 || filterProvider.themes.isNotEmpty()
    viewState.showTab(if (showThemes) FilterTab.THEMES else FilterTab.CLASSES)
  }

  private fun describeSearchIn(role: ContributorRole): String {
    return when (role) {
      ContributorRole.AUTHORS -> resourceStrings.getString(R.string.search_in_authors)
    }
  }

  private fun applyFilterKey(key: String) {
    filterKey = key
    filterProvider = filterProviderHolder.get(key)
  }

  private fun onFilterStateChanged() {
    updateFilterCounts()
    showSearchInModes()
  }

  private fun showSearchInModes() {
    // One row per ContributorRole, marked selected when the role equals the provider's searchIn.
    viewState.showSearchModels(ContributorRole.values().map {
      SearchInModeViewModel(it, describeSearchIn(it), filterProvider.searchIn == it)
    })
  }

  private fun updateFilterCounts() {
    val searchInCount = filterProvider.currentSearchInTotal
    // Reset is enabled only when at least one search-in filter is set, and apply is enabled only
    // while hasChanges reports pending edits.
    if (searchInCount > 0) {
      viewState.enableResetButton()
    } else {
      viewState.disableResetButton()
    }
    if (filterProvider.hasChanges()) {
      viewState.enableApplyButton()
    } else {
      viewState.disableApplyButton()
    }
    viewState.showFilterCount(searchInCount)
  }

  private fun ignoreError(error: Throwable) = Unit
  //endregion

  companion object {

    fun create(filterProviderKey: String): FiltersPresenter {
      return App.getSessionComponent().filtersPresenter.apply {
        applyFilterKey(filterProviderKey)
      }
    }
  }
}
