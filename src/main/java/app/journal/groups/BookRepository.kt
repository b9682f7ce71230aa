/*
 * Gives access to e-book versions and downloaded books. Version lookups go through BatchLoader
 * with a request function and a shared empty-result supplier. Downloaded books are delegated
 * directly to BookLoader.
 */
package app.journal.groups

import app.materials.BookLoader
import batch.BatchLoader
import dependencies.BaseAndVersion
import io.reactivex.Single
import material.repository.MaterialRepository
import ru.telralor.mes.library.core.repository.model.BookVersionDTO

class BookRepository(
    private val downloadsRepository: BookLoader,
    private val materialsRepository: MaterialRepository
) {
    fun loadBookVersions(ebookIds: Collection<String>): Single<List<BookVersionDTO>> {
        return BatchLoader.load(
            ebookIds,
            { materialsRepository.getBookVersions(it.joinToString(separator = ",")) },
            EmptyBookVersionsSupplier.emptySupplier
        )
    }

    fun getDownloadedBooks(): Single<List<BaseAndVersion>> {
        return downloadsRepository.loadLoadedBases()
    }

    /**
     * This is a stateless supplier. Each call returns a fresh Single of an empty list, so a single
     * shared instance is enough.
     */
    private class EmptyBookVersionsSupplier : () -> Single<List<BookVersionDTO>> {
        override fun invoke(): Single<List<BookVersionDTO>> {
            return Single.just(emptyList())
        }

        companion object {
            val emptySupplier = EmptyBookVersionsSupplier()
        }
    }
}
