/*
 * Test-specification entry with the same nullable key and title as TestDataDTO, but kept as a
 * distinct type.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestSpecificationDataDTO(
    @SerializedName("material_key")
    override val materialKey: String?,

    @SerializedName("title")
    override val title: String?,

) : DorreTroDataDTO()
