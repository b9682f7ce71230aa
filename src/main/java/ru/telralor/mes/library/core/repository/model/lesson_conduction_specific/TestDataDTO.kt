/*
 * Test entry of a lesson stage, holding just a nullable material key and title.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TestDataDTO(
    @SerializedName("material_key")
    override val materialKey: String?,

    @SerializedName("title")
    override val title: String?,

) : DorreTroDataDTO()
