/*
 * Loads a book material from the repository by id, then fetches that book's table of contents from
 * the API service, retrying on SSL errors through retryOnSslError.
 */
package app.book.paragraphs

import api.MesApiService
import ext.rx.retryOnSslError
import material.repository.MaterialRepository
import ru.telralor.mes.library.core.repository.model.MaterialDTO

class BookParagraphInteractor(
    private val repository: MaterialRepository,
    private val service: MesApiService
) {
    private fun fetchParagraphs(eBookIdAndVersion: String) =
        service.getBookToc(bookId = eBookIdAndVersion).retryOnSslError()

    fun getBookParagraphs(bookMaterial: MaterialDTO) =
        fetchParagraphs("${bookMaterial.eBookId}.${bookMaterial.version}")

    fun getBookMaterial(bookId: Long) = repository.getMaterial(bookId, "Book")
}
