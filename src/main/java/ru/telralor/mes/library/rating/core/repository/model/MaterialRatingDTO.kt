/*
 * Carries a material's rating summary as immutable data; every field except the Long id is
 * nullable, so absent values stay null.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class MaterialRatingDTO(
    @c_2("material_id") val id: Long,
    @c_2("average_rating") val rating: Float?,
    @c_2("material_type") val type: String?,
    @c_2("user_votes") val votesMap: Map<Int, Int>?,
    @c_2("user_votes_count") val votesCount: Int?,
)
