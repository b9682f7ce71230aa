/*
 * Builds a SearchPageWindow from an s<MaterialResponse>: total rows and page number come from the
 * body's page, rows from its data, page size from the X-Pagination-Per-Page header, and the load
 * time from the wall clock.
 */
package app.paging.mapping

import ru.telralor.mes.library.core.repository.model.MaterialResponse
import search.pages.MaterialsPage
import search.pages.SearchPageWindow
import vd.s

// Values missing from the body or the headers fall back to -1.
fun s<MaterialResponse>.toPagedResult(): SearchPageWindow {
    val headers = e()
    val body = a()
    // Example: header "20" with a null body gives total and page number -1, both page sizes 20 and
    // no rows; a non-numeric header makes toLong throw.
    return SearchPageWindow(
        headerTotalRows = body?.page?.total ?: -1,
        headerPageSize = headers.a("X-Pagination-Per-Page")?.toLong() ?: -1,
        page = MaterialsPage(
            currentPageNumber = body?.page?.number ?: -1,
            declaredPageSize = headers.a("X-Pagination-Per-Page")?.toLong() ?: -1,
            rows = body?.data ?: emptyList()
        ),
        loadedAtEpochMillis = System.currentTimeMillis()
    )
}
