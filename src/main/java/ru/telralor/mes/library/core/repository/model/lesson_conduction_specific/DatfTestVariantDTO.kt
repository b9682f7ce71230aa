/*
 * Gives DorreTroDataDTO a variant whose material key and title may both be null.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DatfTestVariantDTO(
    @SerializedName("material_key")
    override val materialKey: String?,
    @SerializedName("title")
    override val title: String?
): DorreTroDataDTO()
