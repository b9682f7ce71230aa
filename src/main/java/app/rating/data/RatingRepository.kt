/*
 * Fetches, patches and posts ratings through MesApiService, and saves rating values to local
 * materials storage. Each remote call is retried through RetryWhen.matches with a predicate that is
 * true only for SSLException, so only SSL failures are retried and all other errors pass on.
 */
package app.rating.data

import io.reactivex.Single
import javax.net.ssl.SSLException
import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage
import ru.telralor.mes.library.rating.core.repository.model.PatchRating
import ru.telralor.mes.library.rating.core.repository.model.PostRating
import ru.telralor.mes.library.rating.core.repository.model.Rating
import api.MesApiService
import retry.RetryWhen

class RatingRepository(
    private val localStorage: MaterialsLocalStorage,
    private val api: MesApiService
) {

    fun fetchRatings(ids: String, resourceType: String): Single<List<Rating>> {
        return api.getRatings(ids, resourceType)
            .retryWhen(RetryWhen.matches { isSslErrorForRatings(it) })
    }

    fun patchRating(patchRating: PatchRating): Single<Rating> {
        return api.patchRating(patchRating.id, patchRating)
            .retryWhen(RetryWhen.matches { isSslErrorForPatch(it) })
    }

    fun postRating(postRating: PostRating): Single<Rating> {
        return api.postRating(postRating)
            .retryWhen(RetryWhen.matches { isSslErrorForPost(it) })
    }

    /**
     * The three predicates are identical; each is true for SSLException and its subclasses.
     */
    private fun isSslErrorForRatings(exception: Throwable) = exception is SSLException

    private fun isSslErrorForPatch(exception: Throwable) = exception is SSLException

    private fun isSslErrorForPost(exception: Throwable) = exception is SSLException

    /**
     * Writes straight to local storage with no remote call, and passes ratingMap on unchanged.
     */
    fun cacheRating(id: Long, type: String, value: Float, ratingMap: Map<Int, Int>) {
        localStorage.saveRating(id, type, value, ratingMap)
    }
}
