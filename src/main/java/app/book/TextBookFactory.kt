/*
 * Builds TextBook objects from version and book DTOs. buildTextBooks matches each book to its
 * version and marks its bases, then calls createTextBook. createTextBook takes book fields through
 * newTextBook and then version data through fillTextBook. fillTextBook gives a book one component
 * per base, or a single descriptor component if there are no bases. fromVersion builds a book from
 * a version alone. The availability checks limit guests and content developers to isHudLit items.
 */
package app.book

import app.book.content.BookContentCache
import app.model.book.TextBook
import app.model.book.TextbookComponent
import book.model.LoadedBookComponent
import java.text.SimpleDateFormat
import java.util.Locale
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.library.core.repository.model.BookBaseDTO
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.model.BookType

/**
 * Single formatter shared with parseDate, using the device default locale.
 */
val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

private fun applyLoadedComponents(
    components: List<BookBaseDTO>,
    loadedComponentIds: List<String>
) {
    // Base DTOs are changed in place; with an empty id list every base becomes NOT_LOADED.
    components.forEach { comp ->
        comp.status = if (loadedComponentIds.contains(comp.baseId)) {
            TextbookComponent.LoadStatus.LOADED
        } else {
            TextbookComponent.LoadStatus.NOT_LOADED
        }
    }
}

/**
 * Missing bounds count as -1 and a reversed range is swapped, so from 7 and to 5 gives [5, 6, 7].
 * Only from 5 swaps to from -1 and to 5, giving [5]. Both null gives an empty array.
 */
private fun computeGroupIds(classLevelFrom: Int?, classLevelTo: Int?): Array<Int> {
    var from = classLevelFrom ?: -1
    var to = classLevelTo ?: -1
    if (from > to) {
        to = from.also { from = to }
    }
    return when {
        from == -1 && to == -1 -> emptyArray()
        from != -1 && to == -1 -> arrayOf(from)
        from == -1 && to != -1 -> arrayOf(to)
        else -> Array(to - from + 1) { from + it }
    }
}

/**
 * The version id is cut to Int and a null bookId becomes 0. Base statuses are set before filling.
 * The null status, size and directory mean a version without bases gets a descriptor component of
 * size 0.
 */
fun BookVersionDTO.fromVersion(
    loadedEbookIds: List<String> = emptyList()
): TextBook {
    val textbook = TextBook.createWithIds(id.toInt(), bookId ?: 0L, isEpub, isHudLit)
    textbook.type = BookType.byBookTypeId(bookTypeId) ?: BookType.TEXTBOOK
    textbook.section = authors ?: ""
    textbook.name = title ?: ""
    textbook.status = version ?: ""
    textbook.mainComponentId = BookContentCache.parseHexId(ebookId)
    bases?.let { applyLoadedComponents(it, loadedEbookIds) }

    return fillTextBook(textbook, this, null, null, null)
}

// Completes a base that lacks its id or version; on failure the base is kept unchanged.
private fun fillMissingBase(baseDto: BookBaseDTO, textbook: TextBook, version: BookVersionDTO): BookBaseDTO {
    // A base that already has both id and version is returned as the same instance.
    return if (baseDto.baseId != null && baseDto.version != null) {
        baseDto
    } else {
        try {
            // A missing base id falls back to the book's ebookId turned back into a string id.
            val baseId = baseDto.baseId ?: BookContentCache.formatId(textbook.mainComponentId)
            val versionStr = baseDto.version ?: version.version ?: ""
            // The load status is copied onto the new instance by hand.
            baseDto.copy(baseId = baseId, version = versionStr).also { it.status = baseDto.status }
        } catch (e: Exception) {
            baseDto
        }
    }
}

private fun fillTextBook(
    textbook: TextBook,
    dto: BookVersionDTO,
    loadedStatus: TextbookComponent.LoadStatus?,
    sizeBytes: Long?,
    fileDir: String?
): TextBook {
    textbook.subject = dto.subject
    textbook.isFavorite = dto.requiredForUpdate ?: false
    // Size and components are reset so a refill starts from zero; downloadSize then sums each
    // component's sizeKb.
    textbook.downloadSize = 0
    textbook.setComponents(mutableSetOf())

    val bases = dto.bases
    if (bases != null && bases.isNotEmpty()) {
        bases.forEach { baseRaw ->
            val base = fillMissingBase(baseRaw, textbook, dto)
            val component = TextbookComponent(base, textbook.type, dto.title)
            textbook.addComponent(component)
            textbook.downloadSize += component.sizeKb
        }
    } else {
        // Without bases the whole book is one component, and a null size counts as 0.
        val component = TextbookComponent.fromDescriptor(textbook, loadedStatus, dto.title, sizeBytes ?: 0, fileDir)
        textbook.addComponent(component)
        textbook.downloadSize += component.sizeKb
    }
    return textbook
}

fun createTextBook(
    bookDto: BookDTO,
    version: BookVersionDTO,
    loadedStatus: TextbookComponent.LoadStatus?,
    sizeBytes: Long?,
    fileDir: String?
): TextBook {
    // The TextBook id comes from the version, descriptive fields come from the book DTO, and
    // components come from the version.
    return fillTextBook(
        newTextBook(version.id, bookDto),
        version,
        loadedStatus,
        sizeBytes,
        fileDir
    )
}

fun BookDTO.isBookAvailable(userType: Profiles.UserType): Boolean {
    return when (userType) {
        Profiles.UserType.GUEST, Profiles.UserType.CONTENT_DEVELOPER -> isHudLit
        else -> true
    }
}

fun BookVersionDTO.isVersionAvailable(userType: Profiles.UserType): Boolean {
    return when (userType) {
        Profiles.UserType.GUEST, Profiles.UserType.CONTENT_DEVELOPER -> isHudLit
        else -> true
    }
}

private fun fillFromBookDto(textBook: TextBook, bookDto: BookDTO): TextBook {
    textBook.type = bookDto.bookType ?: BookType.byBookTypeId(bookDto.bookTypeId) ?: BookType.TEXTBOOK
    textBook.section = bookDto.author
    textBook.name = bookDto.name
    textBook.description = bookDto.description
    // Cover URLs are stored in localPath and customTitle and the publisher name in grade, so
    // readers of TextBook must expect these fields to hold them.
    textBook.localPath = bookDto.coverUrl
    textBook.setCustomTitle(bookDto.fullSizeCoverUrl)
    textBook.status = bookDto.version
    textBook.groupIds = computeGroupIds(bookDto.classLevelFrom, bookDto.classLevelTo)
    textBook.mainComponentId = BookContentCache.parseHexId(bookDto.eBookId)
    textBook.grade = bookDto.publisherName ?: ""
    textBook.isCustom = bookDto.isEbub

    return textBook
}

fun newTextBook(id: Long, bookDto: BookDTO): TextBook {
    val textbook = TextBook.createWithIds(
        id.toInt(),
        bookDto.id,
        bookDto.isEbub,
        bookDto.isHudLit
    )
    return fillFromBookDto(textbook, bookDto)
}

/**
 * first holds versions and second holds books. Each book takes the first version with a matching
 * bookId, and books without one are skipped. The matched bases are changed in place.
 */
fun Pair<List<BookVersionDTO>, List<BookDTO>>.buildTextBooks(
    statusToSet: TextbookComponent.LoadStatus = TextbookComponent.LoadStatus.LOADED,
    loadedBookComponents: List<LoadedBookComponent>
): List<TextBook> {
    val books = mutableListOf<TextBook>()
    val versions = first
    second.forEach { bookDto ->
        val version = versions.find { it.bookId == bookDto.id }
        if (version != null) {
            version.bases?.forEach { base ->
                    base.status = statusToSet
                // The base's fileDir comes from the loaded component with the same baseId, or is
                // empty if none exists.
                val loadedComponent = loadedBookComponents.find { it.getBaseId() == base.baseId }
                base.fileDir = loadedComponent?.getFileDir() ?: ""
                }
            val loadedBlob = loadedBookComponents.find { blob -> blob.getBaseId() == bookDto.eBookId }
            // The whole-book blob's size is used only when the version has no bases, since
            // otherwise sizes come from the components.
            val sizeBytes = if (version.bases.isNullOrEmpty() && loadedBlob != null) loadedBlob.getSizeBytes() else null
            val fileDir= loadedBlob?.getFileDir()
            books.add(createTextBook(bookDto, version, statusToSet,sizeBytes, fileDir))
        }
    }
    return books
}
