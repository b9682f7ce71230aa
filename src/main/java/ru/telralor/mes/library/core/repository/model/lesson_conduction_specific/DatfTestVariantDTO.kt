/*
 * Gives DorreTroDataDTO a variant whose material key and title may both be null.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class DatfTestVariantDTO(
    @c_2("material_key")
    override val materialKey: String?,
    @c_2("title")
    override val title: String?
): DorreTroDataDTO()
