/*
 * Pairs a Long resource id and optional type with a required Int rating.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class PostRating(
    @c_2("resource_id") val resourceId: Long,
    @c_2("resource_type") val resourceType: String?,
    @c_2("rating") val rating: Int,
)
