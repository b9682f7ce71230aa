/*
 * Mutable rating state for one resource, including per-value vote counts.
 */
package io

data class RatingStateModel(
    val resourceId: Long,
    val resourceType: String,
    var rating: Int,
    var averageRating: Float,
    val ratingMap: MutableMap<Int, Int>,
    var votesCount: Int
)
