/*
 * Passes a material id to the repository and returns the repository's atomic material result
 * unchanged.
 */
package app.media

import app.materials3.MaterialRepository
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.AtomicMaterialDTO

class MaterialLoader(private val repository: MaterialRepository) {

    fun loadMaterial(id: Long): Single<AtomicMaterialDTO> = repository.getAtomicMaterial(id)
}
