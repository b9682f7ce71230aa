/*
 * Builds a paged stream of library materials, fetching each page from the repository by page
 * number. buildObservable2 stores a copy of the request, then creates a data source whose initial,
 * next and previous loads all go through loadMaterialsPage. That method picks the older or newer
 * repository call and turns failures into Failure results.
 */
package materials3

import app.logging.AppLogger
import book.contributor.MaterialsRequest
import ja.p_2
import ja.u
import library.card.LibraryCardViewModel
import material.repository.MaterialRepository
import w0.c_2
import w0.g_2
import w0.q_2
import w0.r_2
import w0.z_2

/**
 * Загрузчик пагинированного списка материалов
 */
class MaterialsPagedLoader(private val materialsRepository: MaterialRepository) {
    private var request = MaterialsRequest()
    private var dataSource: c_2<Long, LibraryCardViewModel>? = null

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
                .f()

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
        fetchScheduler: u,
        notifyScheduler: u,
        loadingListener: (Boolean, Boolean) -> Unit,
        loadingErrorListener: (Throwable, Boolean) -> Unit,
        data: List<LibraryCardViewModel>? = null
    ): p_2<r_2<LibraryCardViewModel>> {

        updateRequest(request)

        // Page size comes from the updated request and defaults to 12 when perPage is null.
        val pageSize = (this.request.perPage ?: 12L).toInt()

        return z_2(
            object : c_2.c_3<Long, LibraryCardViewModel>() {
                override fun b(): c_2<Long, LibraryCardViewModel> {
                    val myDataSource = object : q_2<Long, LibraryCardViewModel>() {
                        /**
                         * Вызывается, когда надо подгрузить данные
                         */
                        override fun k(params: q_2.d_2<Long>, callback: q_2.a_2<Long, LibraryCardViewModel>) {
                            // The second flag is true for forward loads here and false in m, so
                            // listeners can tell the two directions apart.
                            loadingListener(true, true)

                            val loadResult = loadMaterialsPage(params.a, false, loadingErrorListener)

                            if (loadResult is LoadResult.Success) {
                                // The next key is the page after the one loaded, so page 3 yields
                                // key 4.
                                callback.a(loadResult.materials, params.a + 1L)
                            }

                            loadingListener(false, true)
                        }

                        /**
                         * Загрузка предыдущей страницы
                         */
                        override fun m(params: q_2.d_2<Long>, callback: q_2.a_2<Long, LibraryCardViewModel>) {
                            loadingListener(true, false)

                            val loadResult = loadMaterialsPage(params.a, false, loadingErrorListener)

                            if (loadResult is LoadResult.Success) {
                                // Page 3 gives previous key 2; page 1 gives null, since no page
                                // comes before it.
                                callback.a(loadResult.materials, if (params.a > 1L) params.a - 1 else null)
                            }

                            e()

                            loadingListener(false, false)
                        }

                        /**
                         * Вызывается при инициализации
                         */
                        override fun o(params: q_2.c_2<Long>, callback: q_2.b_2<Long, LibraryCardViewModel>) {
                            // Supplied data is passed through with no neighbouring page keys and
                            // skips the repository.
                            if (data != null) {
                                callback.b(data, null, null)
                                return
                            }

                            // Starts from the request's page, or 1 if it is null. Page 2 gives
                            // previous key 1 and next key 3, while page 1 has no previous key.
                            val page = this@MaterialsPagedLoader.request.page ?: 1L
                            // Only this load passes true for isFirstLoad, so the error listener
                            // can tell initial failures from later ones.
                            val loadResult = loadMaterialsPage(page, true, loadingErrorListener)

                            if (loadResult is LoadResult.Success) {
                                callback.b(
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
            .b(fetchScheduler)
            .c(notifyScheduler)
            .a()
            .y { it !is g_2<*, *> }
    }

    private fun updateRequest(request: MaterialsRequest) {
        this.request = request.copy()
    }
}
