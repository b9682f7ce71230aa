/*
 * Test entry of a lesson stage, holding just a nullable material key and title.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class TestDataDTO(
    @c_2("material_key")
    override val materialKey: String?,

    @c_2("title")
    override val title: String?,

) : DorreTroDataDTO()
