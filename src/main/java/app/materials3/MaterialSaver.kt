/*
 * Builds a callback that stores each DetailedMaterial it receives in the repository's local
 * storage.
 */
package app.materials3

import io.reactivex.functions.Consumer
import ru.telralor.mes.library.core.repository.model.DetailedMaterial

/**
 * Material saver function
 *
 * @param repository material data repository
 */
internal fun MaterialSaver(
    repository: MaterialRepository
) = Consumer<DetailedMaterial> {
    repository.local.saveDetailedMaterial(it)
}
