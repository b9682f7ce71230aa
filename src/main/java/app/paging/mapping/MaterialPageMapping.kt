/*
 * Builds a SearchPageWindow from a Response<MaterialResponse>: total rows and page number come from
 * the body's page, rows from its data, page size from the X-Pagination-Per-Page header, and the
 * load time from the wall clock.
 */
package app.paging.mapping

import retrofit2.Response
import ru.telralor.mes.library.core.repository.model.MaterialResponse
import search.pages.Page
import search.pages.SearchPageWindow

// Values missing from the body or the headers fall back to -1.
fun Response<MaterialResponse>.toPagedResult(): SearchPageWindow {
    val headers = headers()
    val body = body()
    // Example: header "20" with a null body gives total and page number -1, both page sizes 20 and
    // no rows; a non-numeric header makes toLong throw.
    return SearchPageWindow(
        total = body?.page?.total?.toLong() ?: -1,
        perPage = headers.get("X-Pagination-Per-Page")?.toLong() ?: -1,
        page = Page(
            page = body?.page?.number?.toLong() ?: -1,
            perPage = headers.get("X-Pagination-Per-Page")?.toLong() ?: -1,
            materials = body?.data ?: emptyList()
        ),
        timestamp = System.currentTimeMillis()
    )
}
