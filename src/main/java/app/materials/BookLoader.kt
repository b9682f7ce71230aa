/*
 * Turns book version lists and base identifiers into asynchronous result lists. Book lookups go
 * through MaterialRepository via the shared BatchLoader helper. Base lookups go through
 * BaseAndVersionLoader and are narrowed by download status. The private singleton objects supply
 * the filters, the id mapping and the empty-result providers, so every call reuses the same
 * instances.
 */
package app.materials

import dependencies.BaseAndVersion
import dependencies.BaseAndVersionLoader
import app.model.book.TextbookComponent.LoadStatus as Status
import batch.BatchLoader
import ext.rx.filterResults
import io.reactivex.Single
import material.repository.MaterialRepository
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import schedulers.SchedulerProvider

class BookLoader(
    private val materialsRepository: MaterialRepository,
    private val loadedBasesParser: BaseAndVersionLoader,
    private val schedulerProvider: SchedulerProvider
) {

    fun loadBooksByVersions(versions: List<BookVersionDTO>): Single<List<BookDTO>> {
        // Only versions that passed moderation and carry a bookId survive. For example, versions
        // (passed, 5), (not passed, 6) and (passed, null) yield the ids [5].
        val ids = versions
            .filter(ModeratedBookFilter)
            .mapNotNull(BookIdMapper)

        return BatchLoader.load(
            ids,
            { bookIds -> materialsRepository.getBooks(bookIds) },
            EmptyBooksProvider
        )
    }

    /**
     * A null basesIds is forwarded unchanged to loadBaseAndVersions. The result keeps only bases
     * whose status is LOADED, LOADING or RELOADING.
     */
    fun loadBasesByIds(basesIds: List<String>? = null): Single<List<BaseAndVersion>> {
        return loadedBasesParser
            .loadBaseAndVersions(basesIds)
            .filterResults(ActiveBasesFilter)
            .subscribeOn(schedulerProvider.singleScheduler)
    }

    fun loadBookVersions(ebookIds: List<String>): Single<List<BookVersionDTO>> {
        // The repository takes the ids as one comma-joined string, so ["a", "b"] becomes "a,b".
        return BatchLoader.load(
            ebookIds,
            { ids -> materialsRepository.getBookVersions(ids.joinToString(",")) },
            EmptyBookVersionsProvider
        )
    }

    fun loadLoadedBases(): Single<List<BaseAndVersion>> {
        // Narrower than loadBasesByIds: only LOADED bases are kept, so LOADING and RELOADING ones
        // are excluded.
        return loadedBasesParser
            .loadBaseAndVersions()
            .filterResults(LoadedBaseFilter)
            .subscribeOn(schedulerProvider.singleScheduler)
    }

    fun loadPausedBases(): Single<List<BaseAndVersion>> {
        return loadedBasesParser
            .loadBaseAndVersions()
            .filterResults(PausedBaseFilter)
            .subscribeOn(schedulerProvider.singleScheduler)
    }

    private object ModeratedBookFilter : (BookVersionDTO) -> Boolean {
        override fun invoke(bookVersion: BookVersionDTO): Boolean {
            // Because of the bookId check, the later mapNotNull with BookIdMapper drops nothing
            // further.
            return bookVersion.isModerationPassed() && bookVersion.bookId != null
        }
    }

    private object BookIdMapper : (BookVersionDTO) -> Long? {
        override fun invoke(bookVersion: BookVersionDTO): Long? {
            return bookVersion.bookId
        }
    }

    private object EmptyBooksProvider : () -> Single<List<BookDTO>> {
        override fun invoke(): Single<List<BookDTO>> {
            return Single.just(emptyList())
        }
    }

    private object ActiveBasesFilter : (BaseAndVersion) -> Boolean {
        override fun invoke(baseAndVersion: BaseAndVersion): Boolean {
            return baseAndVersion.status in listOf(Status.LOADED, Status.LOADING, Status.RELOADING)
        }
    }

    private object EmptyBookVersionsProvider : () -> Single<List<BookVersionDTO>> {
        override fun invoke(): Single<List<BookVersionDTO>> {
            return Single.just(emptyList())
        }
    }

    private object LoadedBaseFilter : (BaseAndVersion) -> Boolean {
        override fun invoke(baseAndVersion: BaseAndVersion): Boolean {
            return baseAndVersion.status == Status.LOADED
        }
    }

    private object PausedBaseFilter : (BaseAndVersion) -> Boolean {
        override fun invoke(baseAndVersion: BaseAndVersion): Boolean {
            // Which statuses count as paused is decided by isOneOfPaused on the status.
            return baseAndVersion.status.isOneOfPaused()
        }
    }
}
