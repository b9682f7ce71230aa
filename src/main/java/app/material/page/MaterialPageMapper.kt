/*
 * Builds a MaterialPageState from a Response of material lists by reading the X-Pagination values
 * through headers() and the item list through body(), and stamps it with the current time.
 */
package app.material.page

import library.material.page.MaterialPage
import library.material.page.MaterialPageState
import retrofit2.Response
import ru.telralor.mes.library.core.repository.model.MaterialDTO

fun Response<List<MaterialDTO>>.toMaterialPage(): MaterialPageState {
    val headers = headers()
    // A missing or absent pagination value becomes -1 and a missing list becomes empty; pageSize
    // reads the same per-page value, so perPage and pageSize always match.
    return MaterialPageState(
        total = headers.get("X-Pagination-Total-Entries")?.toLong() ?: -1L,
        perPage = headers.get("X-Pagination-Per-Page")?.toLong() ?: -1L,
        page = MaterialPage(
            page = headers.get("X-Pagination-Current-Page")?.toLong() ?: -1L,
            perPage = headers.get("X-Pagination-Per-Page")?.toLong() ?: -1L,
            materials = body() ?: listOf()
        ),
        timestamp = System.currentTimeMillis()
    )
}
