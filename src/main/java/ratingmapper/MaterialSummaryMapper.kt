/*
 * Builds the rating view model from a rating state, taking each star count 1..5 from ratingMap and
 * using 0 for missing keys.
 */
package ratingmapper

import io.RatingStateModel
import rating.RatingViewModel

fun RatingStateModel.toSummary(): RatingViewModel = RatingViewModel(
    lastRating = rating.toFloat(),
    resourceId = resourceId,
    resourceType = resourceType,
    one = ratingMap[1] ?: 0,
    two = ratingMap[2] ?: 0,
    three = ratingMap[3] ?: 0,
    four = ratingMap[4] ?: 0,
    five = ratingMap[5] ?: 0
)
