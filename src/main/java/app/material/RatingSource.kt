/*
 * Adds submitting a rating value for a resource to rating lookups.
 */
package app.material

import io.RatingStateModel
import ja.v

interface RatingSource : MaterialRatingSource {

    fun loadRating(id: Long, resourceType: String, ratingValue: Int): v<RatingStateModel>

}
