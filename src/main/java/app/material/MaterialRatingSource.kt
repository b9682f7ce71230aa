/*
 * Contract for loading a material's rating state by id and type, with an update signal.
 */
package app.material

import io.RatingStateModel
import io.reactivex.Observable
import io.reactivex.Single

interface MaterialRatingSource {
    val updates: Observable<Unit>

    fun getMaterialDetails(id: Long, materialType: String): Single<RatingStateModel>
}
