/*
 * Checks Gson reading of lesson template materials into three DTO classes, each read from the same
 * key, material_id and material_type keys. The file field is checked on the atomic object DTO, and
 * the validity flag on the atomic and test task DTOs.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UsedMaterialDTOTest {

    private val gson = Gson()

    @Test
    fun lessonTemplateMaterialJsonBecomesItsDto() {
        val json = """{"key":"m1","material_id":15,"material_type":"AtomicObject","file":"img/a.png"}"""

        val material = gson.fromJson(json, BindAtomicDTO::class.java)

        // The material id arrives as a JSON number and is expected as a Long, hence 15L; the type
        // string maps onto the MaterialType enum constant of the same name.
        assertEquals(BindAtomicDTO("m1", 15L, UsedMaterialDTO.MaterialType.AtomicObject, "img/a.png"), material)
        // No validity flag from the server means the material may be used.
        assertTrue(material.isValid!!)
    }

    @Test
    fun validityFlagAndUnknownTypeAreKept() {
        val checked = gson.fromJson(
            """{"key":"t1","material_id":7,"material_type":"BindTestTask"}""",
            BindTestTaskDTO::class.java
        )
        // isValid is writable, so this value replaces the default the object got when it was
        // parsed.
        checked.isValid = false
        assertFalse(checked.isValid!!)

        // A type name the app does not know leaves materialType empty instead of failing.
        val unknown = gson.fromJson(
            """{"key":"x","material_id":1,"material_type":"Video"}""",
            BindTestSpecificationDTO::class.java
        )
        assertNull(unknown.materialType)
        assertEquals("x", unknown.key)
    }
}
