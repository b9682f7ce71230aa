/*
 * Checks how toMaterialPage turns a Retrofit materials response into page state: totals and page
 * numbers come from the X-Pagination headers, and missing headers give -1.
 */
package app.material.page

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import ru.telralor.mes.library.core.repository.model.MaterialDTO

class MaterialPageMapperTest {

    @Test
    fun paginationHeadersOfTheMaterialsResponseBecomeThePageState() {
        val headers = Headers.Builder()
            .add("X-Pagination-Total-Entries", "40")
            .add("X-Pagination-Per-Page", "12")
            .add("X-Pagination-Current-Page", "2")
            .build()
        val response: Response<List<MaterialDTO>> = Response.success(emptyList(), headers)

        // This is taken before mapping, so a timestamp set during mapping is at least this value.
        val before = System.currentTimeMillis()
        val state = response.toMaterialPage()

        assertEquals(40L, state.total)
        assertEquals(12L, state.perPage)
        assertTrue(state.isEmpty)
        assertTrue(state.timestamp >= before)
        // Page 2 and per-page 12 come from the Current-Page and Per-Page headers, while
        // Total-Entries goes to total.
        assertEquals("Page(page=2, perPage=12, materials=[])", state.page.toString())
    }

    @Test
    fun aFailedResponseWithoutHeadersGivesAnEmptyPageWithUnknownCounts() {
        val response: Response<List<MaterialDTO>> =
            Response.error(500, "oops".toResponseBody("text/plain".toMediaType()))

        val state = response.toMaterialPage()

        // An error response has no pagination headers, so each count falls back to -1 and the page
        // holds no materials.
        assertEquals(-1L, state.total)
        assertEquals(-1L, state.perPage)
        assertTrue(state.isEmpty)
        assertEquals("Page(page=-1, perPage=-1, materials=[])", state.page.toString())
    }
}
