/*
 * Builds an error handler that ignores the Throwable it receives and always returns the given
 * fallback.
 */
package app.materials3

import ja.v
import ja.z_2
import pa.h_2
import ru.telralor.mes.library.core.repository.model.DetailedMaterial

/**
 * Fallback method if we have error on loading material
 */
internal fun ErrorFallback(fallback: v<DetailedMaterial>) = h_2<Throwable, z_2<DetailedMaterial>> {
    fallback
}
