/*
 * Drives the downloaded-materials screen. It loads the list from PelvaVikDownloader, maps each
 * entry to a LibraryCardViewModel, hides isTextbook2 items for guests and content developers,
 * keeps query matches and hands the result to the ContentView. The list reloads on first attach,
 * on query changes, on rating updates, on download-listener events and after removals. Selection
 * mode and the selected ids are kept here, so they outlive a view and are replayed to it on each
 * attach. Load, removal and rating subscriptions go into subscriptions, whose clear() runs only in
 * onDestroy; the query subscription goes into detachSubscriptions, whose clear() runs on every
 * detach.
 */
package ru.telralor.mes.library.downloads.core.presenter

import io.reactivex.rxkotlin.addTo
import app.di3.UserSessionData
import app.download.DownloadComponentListener
import ru.telralor.mes.library.core.presenter.BaseLibraryPresenter
import app.pelvavik.PelvaVikDownloader
import app.material.MaterialRatingSource
import app.model.book.TextbookComponent
import app.mvp.content.ContentView
import di.session.NetworkErrorMapper
import ext.rx.filterResults
import ext.rx.mapResults
import io.reactivex.Observable
import library.card.LibraryCardViewModel
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.utils.ComponentDownloader
import schedulers.SchedulerProvider
import user.roles.UserTypeChecks
import java.util.concurrent.TimeUnit

@InjectViewState
class DownloadsPresenter(
    private val router: AppRouter,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val schedulerProvider: SchedulerProvider,
    private val downloadsInteractor: PelvaVikDownloader,
    private val menuController: NavigationMenuStore,
    private val downloaderFacade: ComponentDownloader,
    private val userSessionData: UserSessionData,
    ratingRead: MaterialRatingSource
) : MvpPresenter<ContentView>() {

  /**
   * Set to true once the rating stream emits and never reset, so every later attach reloads the
   * list.
   */
  private var ratingUpdated = false
  private var selectionMode = false
  private val subscriptions = CompositeDisposable()
  private val loadSubscription = SerialDisposable().also { subscriptions.add(it) }
  private var detachSubscriptions = CompositeDisposable()
  /**
   * Ids picked in selection mode. The set is cleared whenever the mode is switched and is re-sent
   * to the view in attachView.
   */
  private val selectedIds = hashSetOf<Long>()
  /**
   * An empty query matches everything, because String.contains with an empty argument returns
   * true.
   */
  private var query = ""

  /**
   * Every download event reloads the whole list, whether the component finished or not; the
   * listener is registered only while a view is attached.
   */
  private val downloaderCallback = object : DownloadComponentListener {
    override fun onComponentDownloaded(
      component: TextbookComponent,
      finished: Boolean,
      status: DownloadStatus
    ) {
      reloadMaterials()
    }
  }

  init {
    // Rating updates are observed for the presenter's whole life, and errors are dropped by
    // ignoreError.
    ratingRead
        .updates
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe({ onRatingUpdated() }, this::ignoreError)
        .addTo(subscriptions)
  }

  //region -- public --
  fun onEmptyStateAction() {
    viewState.showConfirmationDialog()
  }

  fun onBackPressed() {
    // Back first leaves selection mode; with a non-empty query it then asks the view to
    // clearSearchField; only otherwise does it leave the screen.
    when {
      selectionMode -> setSelectionMode(false)
      query.isNotEmpty() -> viewState.clearSearchField()
      else -> router.goBack()
    }
  }

  fun disableSelection() = setSelectionMode(false)

  fun enableSelection() = setSelectionMode(true)

  fun removeSelected() {
    viewState.showLoading()
    // toList copies the ids, so later changes to selectedIds don't alter the request. On success
    // the presenter exits selection mode and reloads; on failure it restores the content and shows
    // a message.
    downloadsInteractor.removeDownloads(selectedIds.toList())
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe(this::onItemsRemoved, this::onRemoveError)
        .addTo(subscriptions)
  }

  fun subscribeToQueryChanges(queryTextChanges: Observable<String>) {
    // Each query emission passes through the 300-millisecond debounce and distinctUntilChanged before applyQuery stores
    // it and reloads. Because this subscription sits in detachSubscriptions, it ends on the next
    // detach.
    queryTextChanges
        .debounce(300, TimeUnit.MILLISECONDS)
        .distinctUntilChanged()
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe(::applyQuery)
        .addTo(detachSubscriptions)
  }

  fun reloadMaterials() = loadMaterials(query)

  fun onItemClicked(item: LibraryCardViewModel?) {
    // In selection mode a tap toggles the item and a null item is ignored; otherwise a non-null
    // item opens its material's own screen, the one the library opens for it.
    when {
      selectionMode -> toggleSelection(item)
      item != null -> BaseLibraryPresenter.createScreen(item)?.let(router::navigateTo)
    }
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    reloadMaterials()
  }

  /**
   * Re-registers the download listener and re-marks each selected id on the new view before
   * checking the rating flag.
   */
  override fun attachView(view: ContentView) {
    super.attachView(view)
    menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    registerCallback()
    if (selectionMode) {
      selectedIds.forEach { viewState.setMaterialSelection(it, true) }
    }
    reloadIfRatingChanged()
  }

  override fun detachView(view: ContentView) {
    super.detachView(view)
    unregisterCallback()
    // Only the query subscription ends here; loads and removals keep running until onDestroy.
    detachSubscriptions.clear()
  }

  override fun onDestroy() {
    super.onDestroy()
    subscriptions.clear()
  }
  //endregion

  private fun registerCallback() {
    downloaderFacade.addListener(downloaderCallback)
  }

  private fun applyQuery(query: String) {
    this.query = query
    reloadMaterials()
  }

  private fun setSelectionMode(value: Boolean) {
    // Switching in either direction empties the selection, so old picks never carry over, and the
    // view receives a zero count.
    selectionMode = value
    selectedIds.clear()
    viewState.apply {
      showSelectionMode(value)
      updateSelectionState()
    }
  }

  private fun updateSelectionState() {
    viewState.showDeleteButton(selectedIds.isNotEmpty(), selectedIds.size)
  }

  private fun toggleSelection(item: LibraryCardViewModel?) {
    // Flips one id. For example, with {5} selected, tapping 5 removes it and sends
    // setMaterialSelection(5, false) and showDeleteButton(false, 0).
    item?.run {
      val itemSelected = !selectedIds.contains(id)
      if (itemSelected) {
        selectedIds.add(id)
      } else {
        selectedIds.remove(id)
      }
      viewState.setMaterialSelection(id, itemSelected)
      updateSelectionState()
    }
  }

  private fun unregisterCallback() {
    downloaderFacade.removeListener(downloaderCallback)
  }

  private fun onRatingUpdated() {
    ratingUpdated = true
    reloadIfRatingChanged()
  }

  private fun reloadIfRatingChanged() {
    if (ratingUpdated) {
      reloadMaterials()
    }
  }

  private fun onItemsRemoved() {
    setSelectionMode(false)
    reloadMaterials()
  }

  private fun onRemoveError(error: Throwable) {
    viewState.showContent()
    viewState.showMessage(errorMessagesFactory.toMessage(error))
  }

  private fun loadMaterials(query: String) {
    // The query is passed as a parameter, so the result is shown together with the query it was
    // filtered by, even if this.query changes while the load runs.
    downloadsInteractor
        .observePelvaVik()
        .mapResults(::LibraryCardViewModel)
        .map { filterVisible(it) }
        .filterResults { matches(it, query) }
        .observeOn(schedulerProvider.mainThreadScheduler)
        .subscribe({ showMaterials(query, it) }, ::showLoadError)
        .let { loadSubscription.set(it) }
  }

  private fun showMaterials(searchQuery: String, list: List<LibraryCardViewModel>) {
    // A non-empty list is shown, with selection mode reflected through showSelectionMode. An empty
    // list calls showEmptyState when no query is set and showNothingFound when a search found
    // nothing.
    val empty = list.isEmpty()
    when {
      !empty -> viewState.apply {
        showItems(list)
        showList()
        showSelectionMode(selectionMode)
      }
      searchQuery.isEmpty() -> viewState.showEmptyState()
      else -> viewState.showNothingFound()
    }
  }

  private fun showLoadError(error: Throwable) {
    val errorInfo = errorMessagesFactory.toErrorInfo(error)
    // Missing connectivity gets the full error state; any other failure only shows its mapped
    // message.
    if (errorInfo.internetAbsent) {
      viewState.showConfirmationDialog()
    } else {
      viewState.showMessage(errorInfo.message)
    }
  }

  private fun filterVisible(materials: List<LibraryCardViewModel>): List<LibraryCardViewModel> {
    return if (UserTypeChecks.isGuestOrContentDeveloper(userSessionData)) {
      materials.filterNot { it.isTextbook }
    } else {
      materials
    }
  }

  /**
   * Matching ignores case and checks name, author and description; for example, the query "alg"
   * matches an author "Algebra Team".
   */
  private fun matches(it: LibraryCardViewModel, query: String) = it.name.contains(query, true)
      || it.author.contains(query, true)
      || it.description.contains(query, true)

  private fun ignoreError(error: Throwable) = Unit
}
