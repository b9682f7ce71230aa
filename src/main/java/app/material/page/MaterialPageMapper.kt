/*
 * Builds a MaterialPageState from an s of material lists by reading the X-Pagination values
 * through e() and the item list through a(), and stamps it with the current time.
 */
package app.material.page

import library.material.page.MaterialPage
import library.material.page.MaterialPageState
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import vd.s

fun s<List<MaterialDTO>>.toMaterialPage(): MaterialPageState {
    val headers = e()
    // A missing or absent pagination value becomes -1 and a missing list becomes empty; pageSize
    // reads the same per-page value, so perPage and pageSize always match.
    return MaterialPageState(
        totalEntries = headers.a("X-Pagination-Total-Entries")?.toLong() ?: -1L,
        perPage = headers.a("X-Pagination-Per-Page")?.toLong() ?: -1L,
        page = MaterialPage(
            currentPage = headers.a("X-Pagination-Current-Page")?.toLong() ?: -1L,
            pageSize = headers.a("X-Pagination-Per-Page")?.toLong() ?: -1L,
            items = a() ?: listOf()
        ),
        updateTimestamp = System.currentTimeMillis()
    )
}
