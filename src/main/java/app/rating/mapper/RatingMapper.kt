/*
 * Maps a repository Rating to RatingStateModel, replacing each null field with zero, an empty
 * string or an empty map.
 */
package app.rating.mapper

import io.RatingStateModel
import ru.telralor.mes.library.rating.core.repository.model.Rating

fun Rating.toRatingModel(): RatingStateModel =
    RatingStateModel(
        resourceId = resourceId.toLong(),
        resourceType = resourceType.orEmpty(),
        rating = rating ?: 0,
        averageRating = averageRating ?: 0f,
        ratingMap = votesMap.orEmpty().toMutableMap(),
        votesCount = votesCount ?: 0
    )
