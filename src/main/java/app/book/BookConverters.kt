/*
 * Converts a book DTO into a LoadedBook, parsing its update date with the shared yyyy-MM-dd
 * dateFormat. It also maps a list of DTOs to view models through a caller-supplied function.
 */
package app.book

import book.model.LoadedBook
import ru.telralor.mes.library.core.repository.model.BookDTO

/**
 * Any parse failure returns the current time instead of throwing.
 */
fun String.parseDate(): java.util.Date {
    return try {
        dateFormat.parse(this)
    } catch (e: Exception) {
        java.util.Date()
    }
}

fun BookDTO.toBook(componentIds: List<String>): LoadedBook {
    // A null updatedAt gives 0, but an unparseable one gives the current time via parseDate; a
    // null eBookId or version becomes an empty string.
    return LoadedBook(
        materialId = id,
        baseId = eBookId ?: "",
        authors = author,
        name = name,
        description = description,
        coverUrl = coverUrl,
        fullCoverUrl = fullSizeCoverUrl,
        publisher = publisherName,
        version = version ?: "",
        componentEBookIds = componentIds,
        viewCount = viewCount,
        rating = rating,
        ratingMap = userVotes,
        updatedAt = updatedAt?.parseDate()?.time ?: 0L,
        bookTypeId = bookTypeId,
        subjectId = subjectId
    )
}

fun <DTO, VM> List<DTO>.toViewModels(toViewModelFunc: (DTO) -> VM): List<VM> {
    return map { toViewModelFunc(it) }
}
