/*
 * Builds a callback that stores each DetailedMaterial it receives in the repository's local
 * storage.
 */
package app.materials3

import pa.g_2
import ru.telralor.mes.library.core.repository.model.DetailedMaterial

/**
 * Material saver function
 *
 * @param repository material data repository
 */
internal fun MaterialSaver(
    repository: MaterialRepository
) = g_2<DetailedMaterial> {
    repository.localStorage.saveDetailedMaterial(it)
}
