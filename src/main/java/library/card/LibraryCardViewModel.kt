/*
 * Builds the view model for one library card from a material DTO, a search result or a loaded
 * book. Each secondary constructor fills defaults for missing fields before delegating to the
 * primary constructor. The init block then derives display values from the constructor properties:
 * rating text, cover URL, book flags, a combined id, material type, formatted date and
 * placeholder. These derived values are set once, and the order of assignment inside init matters.
 */
package library.card

import app.book.parseDate
import book.contributor.ContentType2
import book.model.LoadedBook
import common.formatCount
import app.delegates.lazyDelegate
import conversion.toLongOrDefault
import kotlin.properties.Delegates
import ru.telralor.mes.R
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import ru.telralor.mes.library.core.repository.model.SearchMaterialDTO
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.ui.widget.MaterialTypeView
import ru.telralor.mes.utils.HtmlUtils
import ru.telralor.mes.utils.UrlHelper
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover only these constructor properties; the derived
 * properties in the body are excluded, and copy reruns init to recompute them.
 */
data class LibraryCardViewModel(
    val id: Long = -1L,
	var viewCount: Int,
    val elementRating: Float,
	val startLessonCount: Int = 0,
	val folders: List<FolderViewModel> = emptyList(),
	val updatedAt: Date,
	val description: String,
	var subjectName: String = "",
    val name: String,
	val author: String,
	val publisherName: String,
	val type: String,
    val bookTypeId: Long,
    val subjectId: Long,
    val contentType: ContentType2?,
	var educationLevelsName: String = "",
	var materialTypeIdentify: MaterialTypeView.MaterialTypeIdentify = MaterialTypeView.MaterialTypeIdentify.getDefault(),
	val firstSlideUrl: String = "",
	val iconUrl: String = "",
	val fullCoverUrl: String,
	var placeHolder: Int = R.drawable.library_other_placeholder
) {
    /**
     * Set once in init; reading one of these delegated properties before that throws
     * IllegalStateException.
     */
    var formattedRating: String by Delegates.notNull()
        private set
    var coverUrl: String by Delegates.notNull()
        private set
    var isTextbook: Boolean by Delegates.notNull()
        private set
    var isFiction: Boolean by Delegates.notNull()
        private set
    var viewModelId: Long by Delegates.notNull()
        private set

    /**
     * Falls back to the plain number when formatCount returns null.
     */
    private val displayRatingLazy = lazyDelegate<String> {
        formatCount(viewCount) ?: viewCount.toString()
    }

    /**
     * Has a public setter, but init overwrites it with the formatted updatedAt on every
     * construction.
     */
    var formattedUpdatedAt: String = ""

    val displayRating: String get() = displayRatingLazy.value

    /**
     * Missing fields fall back: updatedAt to createdAt and then the current time, name to plain
     * text cut from content, author to userName, publisherName to the publishing house name,
     * subjectId to -1, and iconUrl to firstSlideUrl and then fullCoverUrl.
     */
    constructor(material: MaterialDTO) : this(
        id = material.id,
        viewCount = material.viewCount ?: 0,
        elementRating = material.rating ?: 0f,
        startLessonCount = material.startLessonCount ?: 0,
        folders = material.folders?.map { FolderViewModel(it, false) } ?: emptyList(),
        updatedAt = material.updatedAt?.let { it.parseDate() }
            ?: material.createdAt?.let { it.parseDate() } ?: Date(),
        description = material.description.valueOrEmpty,
        name = material.name?.let { HtmlUtils.toPlainText(it) } ?: HtmlUtils.toPlainText(
            material.content?.let {
                val length: Int = it.length
                it.substring(0, Math.min(length, 100))
            }),
        author = material.author.valueOrEmpty.ifEmpty { material.userName.valueOrEmpty },
        publisherName = material.publisherName ?: material.publishingHouse?.name.valueOrEmpty,
        type = material.type.valueOrEmpty,
        bookTypeId = material.bookTypeId ?: 0L,
        subjectId = material.subjectId ?: -1L,
        contentType = contentTypeOf(material.contentType, material.logicalTypeId),
        firstSlideUrl = UrlHelper.resolveUrl(material.firstSlideUrl.valueOrEmpty, false),
        iconUrl = UrlHelper.resolveUrl(
            material.iconUrl ?: material.firstSlideUrl ?: material.fullCoverUrl.valueOrEmpty, false
        ),
        fullCoverUrl = UrlHelper.resolveUrl(
            material.fullCoverUrl ?: "", false
        ),
        educationLevelsName = material.getEducationLevelsName()
    )

    /**
     * updatedAt is converted to Long and read by Date as epoch milliseconds; type is fixed to
     * "Book" and contentType to null, so only bookTypeId decides the textbook and fiction flags
     * and the placeholder.
     */
    constructor(loadedBook: LoadedBook) : this(
        id = loadedBook.materialId,
        viewCount = loadedBook.viewCount ?: 0,
        elementRating = loadedBook.rating ?: 0f,
        updatedAt = loadedBook.updatedAt?.let { Date(it.toLong()) } ?: Date(),
        description = loadedBook.description.valueOrEmpty,
        name = loadedBook.name.valueOrEmpty,
        author = loadedBook.authors.valueOrEmpty,
        publisherName = loadedBook.publisher.valueOrEmpty,
        type = "Book",
        bookTypeId = loadedBook.bookTypeId ?: 0L,
        subjectId = loadedBook.subjectId ?: -1L,
        contentType = null,
        iconUrl = UrlHelper.resolveUrl(loadedBook.coverUrl.valueOrEmpty, false),
        fullCoverUrl = UrlHelper.resolveUrl(loadedBook.fullCoverUrl ?: "", false)
    )

    /**
     * Same mapping as for MaterialDTO, except that subjectId falls back to the first entry of
     * subjectIds, parsed with -1 as the default.
     */
    constructor(material: SearchMaterialDTO) : this(
        id = material.id,
        viewCount = material.viewCount ?: 0,
        elementRating = material.rating ?: 0f,
        startLessonCount = material.startLessonCount ?: 0,
        folders = material.folders?.map { FolderViewModel(it, false) } ?: emptyList(),
        updatedAt = material.updatedAt?.let { it.parseDate() }
            ?: material.createdAt?.let { it.parseDate() } ?: Date(),
        description = material.description.valueOrEmpty,
        name = material.name?.let { HtmlUtils.toPlainText(it) } ?: HtmlUtils.toPlainText(
            material.content?.let {
                val length: Int = it.length
                it.substring(0, Math.min(length, 100))
            }),
        author = material.author.valueOrEmpty.ifEmpty { material.userName.valueOrEmpty },
        publisherName = material.publisherName ?: material.publishingHouse?.name.valueOrEmpty,
        type = material.type.valueOrEmpty,
        bookTypeId = material.bookTypeId ?: 0L,
        subjectId = material.subjectId ?: material.subjectIds?.firstOrNull()?.toLongOrDefault(-1L) ?: -1L,
        contentType = contentTypeOf(material.contentType, material.logicalTypeId),
        firstSlideUrl = UrlHelper.resolveUrl(material.firstSlideUrl.valueOrEmpty, false),
        iconUrl = UrlHelper.resolveUrl(
            material.iconUrl ?: material.firstSlideUrl ?: material.fullCoverUrl.valueOrEmpty, false
        ),
        fullCoverUrl = UrlHelper.resolveUrl(
            material.fullCoverUrl ?: "", false
        ),
        educationLevelsName = material.getEducationLevelsName(true)
    )

    init {
        // Two decimals in the default locale, so 4.5 becomes "4.50" under a dot-decimal locale.
        formattedRating = "%.2f".format(elementRating)
		// An empty iconUrl falls back to firstSlideUrl.
		coverUrl = if (iconUrl.isEmpty()) firstSlideUrl else iconUrl
        // Both flags require type "Book"; bookTypeId 2 marks a textbook and 5 marks fiction, so at
        // most one of them is true.
        isTextbook = type == "Book" && bookTypeId == 2L
        isFiction = type == "Book" && bookTypeId == 5L
		// Mixes the type into the id so materials of different types get distinct ids
		viewModelId = (id.hashCode().toLong() xor type.hashCode().toLong())
        val isAtomicTypeBook = type == "AtomicObject"
        // Must follow the isFiction and isTextbook assignments, since it reads them.
        materialTypeIdentify = MaterialTypeView.MaterialTypeIdentify.create(
            isAtomicTypeBook,
            contentType,
            type,
            isFiction,
            isTextbook
        )
		formattedUpdatedAt = DateFormatter.format(updatedAt)
        // Kept last because placeholder selection reads type, contentType, isFiction and
        // isTextbook, and reading the flags before they are set would throw.
        placeHolder = placeholderResId(this)
    }
}
