/*
 * Checks that ModuleDTO turns the server's [year, month, day] date lists into LocalDate values and
 * orders modules by end date.
 */
package app.migration.mos.mes.mvp.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate

class ModuleDTOTest {

    @Test
    fun serverDateListsBecomeDates() {
        val json = """{"id":3,"name":"Модуль 1","ordinal":1,
            "begin_date":[2023,9,1],"end_date":[2023,10,27]}"""

        val module = Gson().fromJson(json, ModuleDTO::class.java)

        assertEquals(LocalDate.of(2023, 9, 1), module.dateFormatBeginDate)
        assertEquals(LocalDate.of(2023, 10, 27), module.dateFormatEndDate)
        assertTrue(module.isValid)
    }

    @Test
    fun modulesSortByEndDateWithUndatedOnesLast() {
        val undated = ModuleDTO(id = 1, beginDate = listOf(2023, 9, 1))
        val late = ModuleDTO(id = 2, endDate = listOf(2024, 5, 31))
        val early = ModuleDTO(id = 3, endDate = listOf(2023, 12, 29))

        // sorted() uses ModuleDTO's own ordering, with earlier end dates first and undated modules
        // last, which gives ids 3, 2, 1 here.
        val sorted = listOf(undated, late, early).sorted()

        assertEquals(listOf(3, 2, 1), sorted.map { it.id })
        assertNull(undated.dateFormatEndDate)
        // A module without an end date has no parsed end date and is not valid.
        assertFalse(undated.isValid)
    }
}
