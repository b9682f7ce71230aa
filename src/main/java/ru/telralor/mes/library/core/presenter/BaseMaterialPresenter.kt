/*
 * Loads a paged list of library materials for a catalog view and feeds results, progress, sort
 * state and errors back to it. A load runs on the first view attach: loadPagedList builds a
 * request from the subclass filter plus the current query and sortType, then subscribes to the
 * loader's observable. The loader reports progress and errors through loadingListener and
 * pagedListLoadingErrorListener, which hop to the UI scheduler. Every subscription and scheduled
 * UI task is registered with disposables, and disposables.e() runs before each reload and on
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
        isPupil = UserTypeChecks.isPupil(userSessionData))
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
    disposables.e()
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    loadPagedList()
  }

  fun openMaterial(material: LibraryCardViewModel) {
    val screen = BaseLibraryPresenter.screenFor(material = material)
    if (screen != null) {
      router.open(screen)
    }
  }

  /**
   * Order matters: progress is shown and the sort type pushed before disposables.e() runs, and
   * only then is the new subscription added with .a(disposables). doOnSubscribe hides that
   * progress as soon as the subscription starts.
   */
  private fun loadPagedList() {
    viewState.showContentProgress()
    viewState.setSortType(SortType.fromType(sortType.type))
    disposables.e()
    materialsPagedListBuilder
        .buildObservable(
            request = buildRequest(),
            compSubscribeScheduler = schedulerProvider.newThreadScheduler,
            compObsScheduler = schedulerProvider.ui(),
            loadingListener = ::loadingListener,
            errorListener = ::pagedListLoadingErrorListener)
        .doOnSubscribe { viewState.hideContentProgress() }
        .subscribe(
            { pagedList ->
              when {
                // Branches are checked top to bottom. For example, with pagedList.v() at 0 and
                // query "" the empty state is shown, while with query "math" and v() at 0
                // showLoading2 is called instead.
                pagedList.v() > 0 -> viewState.showBooks(pagedList)
                query.isEmpty() -> showEmptyState()
                else -> viewState.showLoading2()
              }
            },
            {
              // Errors from the observable itself are always shown as full-screen messages.
              pagedListLoadingErrorListener(it, true)
            })
        .a(disposables)
  }

  protected open fun showEmptyState() {
    viewState.showEmptyState()
  }

  /**
   * Maps the error on the UI scheduler. A message that is not full-screen is sent as a copy with
   * internetAbsent forced to false. The scheduled task is added to disposables.
   */
  private fun pagedListLoadingErrorListener(error: Throwable, isFullScreen: Boolean) {
    schedulerProvider.ui().scheduleDirect {
      val errorInfo = errorMessageFactory.toErrorInfo(error)
      if (isFullScreen) {
        viewState.showMessage(errorInfo)
      } else viewState.showMessage(
          message = errorInfo.copy(
              internetAbsent = false))
    }.a(disposables)
  }

  /**
   * Only full-screen loading changes the view, and isLoading is passed unchanged to
   * setSortEnabled. Other loading events are dropped.
   */
  private fun loadingListener(isLoading: Boolean, isFullScreen: Boolean) {
    if (isFullScreen) {
      schedulerProvider.ui().scheduleDirect { viewState.setSortEnabled(isLoading) }
    }
  }

  /**
   * The returned filter gets its query and sortParams overwritten in buildRequest, so only its
   * other fields shape the request.
   */
  protected abstract fun createFilter(): LibraryFilterState
}
