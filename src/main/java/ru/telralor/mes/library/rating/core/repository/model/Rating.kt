/*
 * Models a rating record for a resource with average and vote data; secondary constructors derive
 * new instances.
 */
package ru.telralor.mes.library.rating.core.repository.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class Rating(
    @c_2("id") val id: Int,
    @c_2("rating") val rating: Int?,
    @c_2("average_rating") val averageRating: Float?,
    @c_2("resource_id") val resourceId: Int,
    @c_2("resource_type") val resourceType: String?,
    @c_2("user_votes") val votesMap: Map<Int, Int>?,
    @c_2("user_votes_count") val votesCount: Int?,
) {
    /**
     * Copies every field of lastRating except rating, so id, average and votes carry over
     * unchanged.
     */
    constructor(lastRating: Rating, rating: Int) : this(
        id = lastRating.id,
        rating = rating,
        averageRating = lastRating.averageRating,
        resourceId = lastRating.resourceId,
        resourceType = lastRating.resourceType,
        votesMap = lastRating.votesMap,
        votesCount = lastRating.votesCount,
    )

    /**
     * Builds a record with id -1 and a null average, votes map and count, from only the resource
     * and rating.
     */
    constructor(resourceId: Int, resourceType: String?, rating: Int) :  this(
        id = -1,
        rating = rating,
        averageRating = null,
        resourceId = resourceId,
        resourceType = resourceType,
        votesMap = null,
        votesCount = null
    )
}
