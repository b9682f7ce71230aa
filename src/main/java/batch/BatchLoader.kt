/*
 * Loads a list of results for a set of ids in one request: an empty id set makes no request and
 * takes its result from the empty-result provider, any other set goes to the loader as it is.
 */
package batch

import io.reactivex.Single

object BatchLoader {

    @JvmStatic
    fun <T, R> load(
        ids: Collection<T>,
        loader: (Collection<T>) -> Single<List<R>>,
        emptyProvider: () -> Single<List<R>>
    ): Single<List<R>> =
        if (ids.isEmpty()) emptyProvider() else loader(ids)
}
