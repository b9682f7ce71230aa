/*
 * Checks Gson reading of a library material from snake_case keys, and the class label built from
 * its class data. Nested class id lists are merged into distinct sorted classes, runs of three or
 * more collapse into a dash range, and a flag picks the short or the long suffix. Without id
 * lists, the from and to bounds give either one class or a range.
 */
package ru.telralor.mes.library.core.repository.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class MaterialDTOTest {

    private val gson = Gson()

    /**
     * Each call parses one JSON object straight into MaterialDTO; keys that are left out stay at
     * whatever Gson leaves for them.
     */
    private fun parse(json: String): MaterialDTO = gson.fromJson(json, MaterialDTO::class.java)

    @Test
    fun aServerMaterialIsReadFromItsSnakeCaseKeysAndLabelsItsClassRanges() {
        val dto = parse(
            """
            {"id": 512, "type": "Book", "name": "Алгебра", "icon_url": "/covers/512.png",
             "view_count": 7, "class_level_ids": [[1, 2, 3], [8, 7], [5, 3]]}
            """
        )

        assertEquals(512L, dto.id)
        assertEquals("Book", dto.type)
        assertEquals("Алгебра", dto.name)
        assertEquals("/covers/512.png", dto.iconUrl)
        assertEquals(7, dto.viewCount)
        // Distinct sorted classes 1,2,3,5,7,8: a run of three becomes a dash range, a pair stays a
        // comma pair.
        assertEquals("1 — 3,5,7,8 кл.", dto.getEducationLevelsName(true))
        assertEquals("1 — 3,5,7,8 классы", dto.getClassesName())
    }

    @Test
    fun withoutClassListsTheBoundsGiveOneClassOrARangeAndNothingGivesAnEmptyLabel() {
        assertEquals("5 класс", parse("""{"class_level_from": 5, "class_level_to": 5}""").getEducationLevelsName())
        assertEquals("5 — 9 классы", parse("""{"class_level_from": 5, "class_level_to": 9}""").getEducationLevelsName())
        assertEquals("6 кл.", parse("""{"class_level_ids": [[6]]}""").getEducationLevelsName(true))
        // A lower bound alone is not enough: without class_level_to and without id lists the label
        // is the empty string.
        assertEquals("", parse("""{"class_level_from": 5}""").getEducationLevelsName())
    }
}
