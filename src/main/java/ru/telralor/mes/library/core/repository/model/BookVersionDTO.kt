/*
 * Holds one version of a book with nearly every field nullable, and derives type checks from raw
 * ids and the moderation status string.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.Subject

@Keep
data class BookVersionDTO constructor(

    @SerializedName("id") val id: Long = -1,
    @SerializedName("book_id") val bookId: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("authors") val authors: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("latest") val isLatest: Boolean?,
    @SerializedName("cover_url") val coverUrl: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("required_for_update") val requiredForUpdate: Boolean?,
    @SerializedName("book_content_type_id") val contentTypeId: Long?,
    @SerializedName("ebook_id") val ebookId: String?,
    @SerializedName("moderation_status") val moderationStatus: String?,
    @SerializedName("publisher_name") val publisherName: String?,
    @SerializedName("book_type_id") val bookTypeId: Long?,
    @SerializedName("subject") val subject: Subject?,
    @SerializedName("bases") val bases: List<BookBaseDTO>?,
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
