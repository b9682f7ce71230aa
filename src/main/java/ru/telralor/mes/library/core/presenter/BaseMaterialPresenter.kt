/*
 * Loads a paged list of library materials for a catalog view and feeds results, progress, sort
 * state and errors back to it. A load runs on the first view attach: loadPagedList builds a
 * request from the subclass filter plus the current query and sortType, then subscribes to the
 * loader's observable. The loader reports progress and errors through loadingListener and
 * pagedListLoadingErrorListener, which hop to the UI scheduler. Every subscription and scheduled
 * UI task is registered with disposables, and disposables.clear() runs before each reload and on
 * destroy.
 */
package ru.telralor.mes.library.core.presenter

import app.error.ErrorMapper
import app.library.filter.LibraryFilterState
import app.library.query.LibraryQueryBuilder
import app.presenter.provider.SearchSortMapper
import app.publishers.view.CatalogView
import app.sort.SortType
import book.contributor.MaterialsRequest
import schedulers.SchedulerProvider
import library.card.LibraryCardViewModel
import materials3.MaterialsPagedLoader
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import app.di3.UserSessionData
import io.reactivex.rxkotlin.addTo
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.material_library.model.SortParams
import user.roles.UserTypeChecks

/**
 * Базовый просмотрщик материалов библиотеки в виде списка
 */
@InjectViewState
abstract class BaseMaterialPresenter<V : CatalogView>(
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    protected val router: AppRouter,
    private val menuController: NavigationMenuStore,
    private val materialsPagedListBuilder: MaterialsPagedLoader,
    private val userSessionData: UserSessionData,
    private val sortTypeInteractor: SearchSortMapper
) : MvpPresenter<V>() {

  private var loadPending: Boolean = false

  private val disposables = CompositeDisposable()
  protected open val isEnabled: Boolean = true
  var query: String = ""
    protected set
  /**
   * Starts from the sort type of a default SortParams, mapped through SortType.fromType.
   */
  var sortType: SortType = SortType.fromType(SortParams().sortType)
    protected set

  /**
   * Calls createFilter anew on each build and then overwrites its query and sortParams, so a
   * subclass's values for those two fields never reach the request; the first SortParams argument
   * is always false.
   */
  private fun buildRequest(): MaterialsRequest {
    val resultFilter: LibraryFilterState = createFilter()
    resultFilter.query = query
    resultFilter.sortParams = SortParams(false, sortType.type)
    val params = LibraryQueryBuilder.buildRequestParams(
        resultFilter,
        userId = userSessionData.userId,
        isStudent = UserTypeChecks.isPupil(userSessionData))
    return MaterialsRequest().fromQuery(params, isEnabled)
  }

  /**
   * Runs on every attach, not just the first, so the navigation menu is switched to INVISIBLE each
   * time the view returns.
   */
  override fun attachView(view: V) {
    super.attachView(view)

    menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)

    if (loadPending) {
      loadPagedList()
      loadPending = false
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.clear()
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    loadPagedList()
  }

  fun openMaterial(material: LibraryCardViewModel) {
    val screen = BaseLibraryPresenter.createScreen(material)
    if (screen != null) {
      router.navigate(screen)
    }
  }

  /**
   * Order matters: progress is shown and the sort type pushed before disposables.clear() runs, and
   * only then is the new subscription added with .addTo(disposables). doOnSubscribe hides that
   * progress as soon as the subscription starts.
   */
  private fun loadPagedList() {
    viewState.showLoading()
    viewState.setSortType(SortType.fromType(sortType.type))
    disposables.clear()
    materialsPagedListBuilder
        .buildObservable2(
            request = buildRequest(),
            fetchScheduler = schedulerProvider.newThreadScheduler,
            notifyScheduler = schedulerProvider.mainThreadScheduler,
            loadingListener = ::loadingListener,
            loadingErrorListener = ::pagedListLoadingErrorListener)
        .doOnSubscribe { viewState.hideLoading() }
        .subscribe(
            { pagedList ->
              when {
                // Branches are checked top to bottom. For example, with pagedList.size at 0 and
                // query "" the empty state is shown, while with query "math" and size at 0
                // showEmptySearchMaterials is called instead.
                pagedList.size > 0 -> viewState.showBooks(pagedList)
                query.isEmpty() -> showEmptyState()
                else -> viewState.showEmptySearchMaterials()
              }
            },
            {
              // Errors from the observable itself are always shown as full-screen messages.
              pagedListLoadingErrorListener(it, true)
            })
        .addTo(disposables)
  }

  protected open fun showEmptyState() {
    viewState.showEmptyState()
  }

  /**
   * Maps the error on the UI scheduler. A message that is not full-screen is sent as a copy with
   * internetAbsent forced to false. The scheduled task is added to disposables.
   */
  private fun pagedListLoadingErrorListener(error: Throwable, isFullScreen: Boolean) {
    schedulerProvider.mainThreadScheduler.scheduleDirect {
      val errorInfo = errorMessageFactory.toErrorInfo(error)
      if (isFullScreen) {
        viewState.showError(errorInfo)
      } else viewState.showError(
          errorInfo.copy(
              internetAbsent = false))
    }.addTo(disposables)
  }

  /**
   * Only full-screen loading changes the view, and isLoading is passed unchanged to
   * setSortEnabled. Other loading events are dropped.
   */
  private fun loadingListener(isLoading: Boolean, isFullScreen: Boolean) {
    if (isFullScreen) {
      schedulerProvider.mainThreadScheduler.scheduleDirect { viewState.setSortEnabled(isLoading) }
    }
  }

  /**
   * The returned filter gets its query and sortParams overwritten in buildRequest, so only its
   * other fields shape the request.
   */
  protected abstract fun createFilter(): LibraryFilterState
}
