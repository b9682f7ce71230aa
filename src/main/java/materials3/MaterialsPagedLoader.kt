/*
 * Builds a paged stream of library materials, fetching each page from the repository by page
 * number. buildObservable2 stores a copy of the request, then creates a data source whose initial,
 * next and previous loads all go through loadMaterialsPage. That method picks the older or newer
 * repository call and turns failures into Failure results.
 */
package materials3

import app.logging.AppLogger
import book.contributor.MaterialsRequest
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import io.reactivex.Observable
import io.reactivex.Scheduler
import library.card.LibraryCardViewModel
import material.repository.MaterialRepository

/**
 * Загрузчик пагинированного списка материалов
 */
class MaterialsPagedLoader(private val materialsRepository: MaterialRepository) {
    private var request = MaterialsRequest()
    private var dataSource: DataSource<Long, LibraryCardViewModel>? = null

    /**
     * In this class, Failure always carries an empty list. Callers act only on Success, so a
     * failed page is never passed to a callback.
     */
    sealed class LoadResult(val materials: List<LibraryCardViewModel>) {
        class Failure(
            private val error: Throwable,
            materials: List<LibraryCardViewModel>
        ) : LoadResult(materials)

        class Success(materials: List<LibraryCardViewModel>) : LoadResult(materials)
    }

    private fun loadMaterialsPage(
        page: Long,
        isFirstLoad: Boolean,
        loadingErrorListener: (Throwable, Boolean) -> Unit
    ): LoadResult {
        // Copies the stored request with the wanted page, leaving the shared request unchanged for
        // other page loads.
        val req = request.copy(page = page)

        return try {
            // The older call is used only when no sort-by-view, user, search, folder or moderation
            // filter is set. Any one of them, such as a search string, switches to getMaterials.
            val result = when {
                // OLD
                req.sortByView != true &&
                    req.userId == null &&
                    req.search.isNullOrEmpty() &&
                    req.folderId == null &&
                    req.moderationStatus == null -> materialsRepository.getMaterialsV1(req)
                // NEW
                else -> materialsRepository.getMaterials(req)
            }
                .blockingGet()

            LoadResult.Success(result)
        } catch (e: Exception) {
            // Failures whose cause is an InterruptedException are logged but not reported to the
            // listener.
            if (!(e.cause is InterruptedException)) {
                loadingErrorListener(e, isFirstLoad)
            }
            AppLogger.error("Error loading paged source library", e)

            LoadResult.Failure(e, emptyList())
        }
    }

    fun buildObservable2(
        request: MaterialsRequest,
        fetchScheduler: Scheduler,
        notifyScheduler: Scheduler,
        loadingListener: (Boolean, Boolean) -> Unit,
        loadingErrorListener: (Throwable, Boolean) -> Unit,
        data: List<LibraryCardViewModel>? = null
    ): Observable<PagedList<LibraryCardViewModel>> {

        updateRequest(request)

        // Page size comes from the updated request and defaults to 12 when perPage is null.
        val pageSize = (this.request.perPage ?: 12L).toInt()

        return RxPagedListBuilder(
            object : DataSource.Factory<Long, LibraryCardViewModel>() {
                override fun create(): DataSource<Long, LibraryCardViewModel> {
                    val myDataSource = object : PageKeyedDataSource<Long, LibraryCardViewModel>() {
                        /**
                         * Вызывается, когда надо подгрузить данные
                         */
                        override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, LibraryCardViewModel>) {
                            // The second flag is true for forward loads here and false in loadBefore, so
                            // listeners can tell the two directions apart.
                            loadingListener(true, true)

                            val loadResult = loadMaterialsPage(params.key, false, loadingErrorListener)

                            if (loadResult is LoadResult.Success) {
                                // The next key is the page after the one loaded, so page 3 yields
                                // key 4.
                                callback.onResult(loadResult.materials, params.key + 1L)
                            }

                            loadingListener(false, true)
                        }

                        /**
                         * Загрузка предыдущей страницы
                         */
                        override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, LibraryCardViewModel>) {
                            loadingListener(true, false)

                            val loadResult = loadMaterialsPage(params.key, false, loadingErrorListener)

                            if (loadResult is LoadResult.Success) {
                                // Page 3 gives previous key 2; page 1 gives null, since no page
                                // comes before it.
                                callback.onResult(loadResult.materials, if (params.key > 1L) params.key - 1 else null)
                            }

                            loadingListener(false, false)
                        }

                        /**
                         * Вызывается при инициализации
                         */
                        override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, LibraryCardViewModel>) {
                            // Supplied data is passed through with no neighbouring page keys and
                            // skips the repository.
                            if (data != null) {
                                callback.onResult(data, null, null)
                                return
                            }

                            // Starts from the request's page, or 1 if it is null. Page 2 gives
                            // previous key 1 and next key 3, while page 1 has no previous key.
                            val page = this@MaterialsPagedLoader.request.page ?: 1L
                            // Only this load passes true for isFirstLoad, so the error listener
                            // can tell initial failures from later ones.
                            val loadResult = loadMaterialsPage(page, true, loadingErrorListener)

                            if (loadResult is LoadResult.Success) {
                                callback.onResult(
                                    loadResult.materials,
                                    if (page > 1L) page - 1L else null,
                                    page + 1L
                                )
                            }
                        }
                    }

                    // Keeps a reference to the most recently created data source.
                    this@MaterialsPagedLoader.dataSource = myDataSource

                    return myDataSource
                }
            },
            pageSize
        )
            .setFetchScheduler(fetchScheduler)
            .setNotifyScheduler(notifyScheduler)
            // The paging 2 builder emits no placeholder InitialPagedList before the first loaded
            // list (paging 3 does), so every emitted list is passed on.
            .buildObservable()
    }

    private fun updateRequest(request: MaterialsRequest) {
        this.request = request.copy()
    }
}
