/*
 * Contract for loading a material's rating state by id and type, with an update signal.
 */
package app.material

import io.RatingStateModel
import ja.p_2
import ja.v

interface MaterialRatingSource {
    val updates: p_2<Unit>

    fun getMaterialDetails(id: Long, materialType: String): v<RatingStateModel>
}
