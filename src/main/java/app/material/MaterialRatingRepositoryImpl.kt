/*
 * Builds the rating state of a library material from its details and the stored rating, and
 * submits a user's rating. A submission first looks up the existing rating for the resource: when
 * one exists it is patched by its rating id, otherwise a new rating is posted with the resource id
 * and type. The returned state is then cached in the rating repository, copied into loaded books
 * for the "Book" type, and announced through updatesSubject. logRatingError records errors under
 * the MATERIAL_LIBRARY tag.
 */
package app.material

import app.data.repository.LoadedBookRepository
import app.logging.AppLogger
import app.materials3.MaterialRepository
import app.optional.Optional
import app.optional.of
import app.rating.data.RatingRepository
import app.rating.mapper.toRatingModel
import ext.rx.subscribeIgnoringResult
import io.RatingStateModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.rating.core.repository.model.PatchRating
import ru.telralor.mes.library.rating.core.repository.model.PostRating
import ru.telralor.mes.library.rating.core.repository.model.Rating

class MaterialRatingRepositoryImpl(
    private val repository: RatingRepository,
    private val materialDetailRepository: MaterialRepository,
    private val loadedBookRepository: LoadedBookRepository
) : RatingSource {
    /**
     * One instance for the repository's life; persistRating hands it Unit after every save, and
     * updates exposes the same object.
     */
    private val updatesSubject = PublishSubject.create<Unit>()

    override val updates: Observable<Unit> = updatesSubject

    /**
     * Detail-derived state starts with rating 0, so a user with no stored rating for this id and
     * type sees 0.
     */
    override fun getMaterialDetails(id: Long, materialType: String): Single<RatingStateModel> {
        return materialDetailRepository.getDetailedMaterialByType(id, materialType)
            .map { detailedMaterial -> detailedMaterial.toRatingState() }
            .zipWith(loadRatingState(id, materialType)) { state, optional -> state.applyRating(optional) }
    }

    /**
     * Null details fall back to zeros or empty values: null rating and userVotesCount give
     * averageRating 0f and votesCount 0.
     */
    private fun DetailedMaterial.toRatingState(): RatingStateModel {
        return RatingStateModel(
            resourceId = id,
            resourceType = type.orEmpty(),
            rating = 0,
            averageRating = rating ?: 0f,
            ratingMap = userVotes.orEmpty().toMutableMap(),
            votesCount = userVotesCount ?: 0
        )
    }

    override fun loadRating(id: Long, resourceType: String, ratingValue: Int): Single<RatingStateModel> {
        return loadRatingState(id, resourceType)
            .flatMap { existingRating ->
                existingRating.selectRatingRequest(id, resourceType, ratingValue)
            }
            .doOnSuccess { state -> persistRating(state) }
            .doOnError { error -> logRatingError(error) }
    }

    /**
     * Only the first rating in the result counts; an empty list gives an empty Optional, which
     * makes sendRating post rather than patch.
     */
    private fun loadRatingState(id: Long, resourceType: String): Single<Optional<Rating?>> {
        return repository.fetchRatings(id.toString(), resourceType)
            .map { ratings ->
                of(ratings.firstOrNull())
            }
    }

    // Takes the values present in the loaded rating and keeps the current ones otherwise
    private fun RatingStateModel.applyRating(optional: Optional<Rating?>): RatingStateModel {
        // Mutates the receiver in place; e.g. loaded rating 4 with null votesCount over detail
        // votesCount 12 yields rating 4 and votesCount 12.
        optional.value?.let { loadedRating ->
            rating = loadedRating.rating ?: rating
            votesCount = loadedRating.votesCount ?: votesCount
            averageRating = loadedRating.averageRating ?: averageRating
        }
        return this
    }

    private fun Optional<Rating?>.selectRatingRequest(id: Long, resourceType: String, ratingValue: Int): Single<RatingStateModel> {
        return value.sendRating(id, resourceType, ratingValue)
    }

    // An existing rating is patched, otherwise a new one is posted
    private fun Rating?.sendRating(id: Long, resourceType: String, ratingValue: Int): Single<RatingStateModel> {
        return this?.patchRating(ratingValue) ?: postRating(id, resourceType, ratingValue)
    }
    /**
     * The patch carries only the stored rating id and the new value.
     */
    private fun Rating.patchRating(ratingValue: Int): Single<RatingStateModel> {
        return repository.patchRating(PatchRating(
            id = id,
            rating = ratingValue
        )).map(Rating::toRatingModel)
    }

    /**
     * Without a prior rating there is no rating id, so the resource id and type identify the
     * target.
     */
    private fun postRating(id: Long, resourceType: String, ratingValue: Int): Single<RatingStateModel> {
        return repository.postRating(PostRating(
            resourceId = id,
            resourceType = resourceType,
            rating = ratingValue
        )).map(Rating::toRatingModel)
    }

    private fun persistRating(state: RatingStateModel) {
        repository.cacheRating(
            id = state.resourceId,
            type = state.resourceType,
            value = state.averageRating,
            ratingMap = state.ratingMap
        )
        // Exact, case-sensitive match; other types update only the rating cache.
        if (state.resourceType ==  "Book") {
            loadedBookRepository.getLoadedBookWithRating(
                bookId = state.resourceId,
                rating = state.averageRating,
                ratingMap = state.ratingMap
            ).subscribeIgnoringResult()
        }
        updatesSubject.onNext(Unit)
    }

    private fun logRatingError(e: Throwable) {
        AppLogger.error(
            "Не удалось обновить рейтинг",
            e,
            "MATERIAL_LIBRARY"
        )
    }
}
