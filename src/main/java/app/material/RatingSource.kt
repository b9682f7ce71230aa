/*
 * Adds submitting a rating value for a resource to rating lookups.
 */
package app.material

import io.RatingStateModel
import io.reactivex.Single

interface RatingSource : MaterialRatingSource {

    fun loadRating(id: Long, resourceType: String, ratingValue: Int): Single<RatingStateModel>

}
