/*
 * Maps a repository Rating to RatingStateModel, replacing each null field with zero, an empty
 * string or an empty map.
 */
package app.rating.mapper

import io.RatingStateModel
import ru.telralor.mes.library.rating.core.repository.model.Rating

fun Rating.toRatingModel(): RatingStateModel =
    RatingStateModel(
        resourceId = resourceId,
        resourceType = resourceType.orEmpty(),
        current = rating ?: 0,
        average = averageRating ?: 0f,
        votesMap = votesMap ?: emptyMap(),
        quantity = votesCount ?: 0
    )
