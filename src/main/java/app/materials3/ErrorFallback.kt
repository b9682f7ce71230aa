/*
 * Builds an error handler that ignores the Throwable it receives and always returns the given
 * fallback.
 */
package app.materials3

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import ru.telralor.mes.library.core.repository.model.DetailedMaterial

/**
 * Fallback method if we have error on loading material
 */
internal fun ErrorFallback(fallback: Single<DetailedMaterial>) = Function<Throwable, SingleSource<DetailedMaterial>> {
    fallback
}
