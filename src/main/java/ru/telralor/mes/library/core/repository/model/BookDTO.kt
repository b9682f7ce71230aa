/*
 * Models one book record decoded from JSON, with each @SerializedName key mapped to one
 * constructor property. It implements DetailedMaterial, so most properties override that interface
 * and callers can treat a book as a generic material. The extra properties (eBookId, version,
 * contentTypeId, iconUrl, editorUrl) are visible only through BookDTO. Nearly every property is
 * nullable, so a key missing from the payload must be handled as null by readers.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.BookType
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

/**
 * Keep stops shrinking from stripping or renaming the class and its members, so the
 * serialized-name mapping still matches at runtime. Because this is a data class, equals, hashCode
 * and copy cover every constructor property. That includes the mutable rating and userVotes, so
 * changing either after parsing changes the object's equality and hash.
 */
@Keep
data class BookDTO(
    @SerializedName("id")
    override val id: Long = -1L,
    @SerializedName("type")
    override val type: String?,
    @SerializedName("name")
    override val name: String?,
    @SerializedName("author")
    override val author: String?,
    @SerializedName("description")
    override val description: String?,
    @SerializedName("rating")
    override var rating: Float?,
    @SerializedName("user_name")
    override val userName: String?,
    @SerializedName("created_at")
    override val createdAt: String?,
    @SerializedName("updated_at")
    override val updatedAt: String?,
    @SerializedName("publisher_id")
    override val publisherId: Long?,
    @SerializedName("publisher_name")
    override val publisherName: String?,
    @SerializedName("class_level_from")
    override val classLevelFrom: Int?,
    @SerializedName("class_level_to")
    override val classLevelTo: Int?,
    @SerializedName("subject_id")
    override val subjectId: Long?,
    @SerializedName("subject_ids")
    override val subjectIds: List<Int>?,
    @SerializedName("education_level_id")
    override val educationLevelId: Int?,
    @SerializedName("ebook_id")
    val eBookId: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("book_type_id")
    override val bookTypeId: Long?,
    @SerializedName("book_content_type_id")
    val contentTypeId: Long?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("user_id")
    override val userId: Long?,
    @SerializedName("profile_id")
    override val profileId: Long?,
    @SerializedName("full_cover_url")
    override val fullSizeCoverUrl: String?,
    @SerializedName("user_votes")
    override var userVotes: Map<Int, Int>?,
    @SerializedName("education_metadata")
    override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("own_material")
    override val ownMaterial: Boolean?,
    @SerializedName("view_count")
    override val viewCount: Int?,
    @SerializedName("launch_url")
    override val launchUrl: String?,
    @SerializedName("editor_url")
    val editorUrl: String?,
    @SerializedName("player_url")
    override val playerUrl: String?,
    @SerializedName("education_level_ids")
    override val educationLevelIds: List<Int>?,
    @SerializedName("moderation_status")
    override val moderationStatus: String?,
    @SerializedName("class_level_ids")
    override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_votes_count")
    override val userVotesCount: Int?,
    @SerializedName("thematic_frames")
    override val thematicFrames: List<ThemeFrameDTO>?,
    /**
     * The book's kind by name ("dictionary"), read through BookTypeDeserializer; the only form that gives
     * BookType.DICTIONARY, which no bookTypeId does.
     */
    @SerializedName("book_type")
    val bookType: BookType?
) : DetailedMaterial {
    // The interface's coverUrl is served from iconUrl (key "icon_url"), not from fullSizeCoverUrl.
    // A record with only "full_cover_url" set therefore reports a null coverUrl.
    override val coverUrl: String? get() = iconUrl

    // Книга с типом 5
    override val isHudLit: Boolean
        get() = bookTypeId != null && bookTypeId == 5L

    // Книга с типом содержимого 2
    val isEbub: Boolean
        get() = contentTypeId != null && contentTypeId == 2L
}
