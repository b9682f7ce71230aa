/*
 * Test-specification entry with the same nullable key and title as TestDataDTO, but kept as a
 * distinct type.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class TestSpecificationDataDTO(
    @c_2("material_key")
    override val materialKey: String?,

    @c_2("title")
    override val title: String?,

) : DorreTroDataDTO()
