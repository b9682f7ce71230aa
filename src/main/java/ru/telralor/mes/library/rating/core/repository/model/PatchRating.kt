/*
 * Pairs an Int id with a required Int rating value.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class PatchRating(
    @c_2("id") val id: Int,
    @c_2("rating") val rating: Int,
)
