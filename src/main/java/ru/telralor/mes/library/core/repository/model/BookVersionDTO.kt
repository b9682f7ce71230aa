/*
 * Holds one version of a book with nearly every field nullable, and derives type checks from raw
 * ids and the moderation status string.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import e9.c_2
import ru.telralor.mes.model.Subject

@Keep
data class BookVersionDTO constructor(

    @c_2("id") val id: Long = -1,
    @c_2("book_id") val bookId: Long?,
    @c_2("title") val title: String?,
    @c_2("authors") val authors: String?,
    @c_2("version") val version: String?,
    @c_2("latest") val isLatest: Boolean?,
    @c_2("cover_url") val coverUrl: String?,
    @c_2("created_at") val createdAt: String?,
    @c_2("updated_at") val updatedAt: String?,
    @c_2("required_for_update") val requiredForUpdate: Boolean?,
    @c_2("book_content_type_id") val contentTypeId: Long?,
    @c_2("ebook_id") val ebookId: String?,
    @c_2("moderation_status") val moderationStatus: String?,
    @c_2("publisher_name") val publisherName: String?,
    @c_2("book_type_id") val bookTypeId: Long?,
    @c_2("subject") val subject: Subject?,
    @c_2("bases") val bases: List<BookBaseDTO>?,
) {
    // 5 – "Художественная"
    val isHudLit: Boolean
        get() = bookTypeId == 5L

    /**
     * True only when contentTypeId is 2, the same id BookContentType.getById maps to Epub; null
     * gives false.
     */
    val isEpub: Boolean
        get() = contentTypeId == 2L

    /**
     * The comparison ignores case, so "Accepted" and "ACCEPTED" both pass, while a null status
     * returns false.
     */
    fun isModerationPassed(): Boolean =
        moderationStatus != null && moderationStatus.equals("accepted", true)
}
