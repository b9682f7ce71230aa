/*
 * Holds one material record as a data class whose constructor parameters each carry a SerializedName
 * annotation naming a snake_case key, and exposes it through the DetailedMaterial interface that
 * most of its properties override. Nearly every value is nullable, so callers must handle absent
 * keys; only id has a default, -1.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

/**
 * Keep from androidx.annotation stops code shrinking from stripping this class. Only rating and
 * userVotes are declared var, so they alone can change after construction; every other property is
 * read-only. As a data class, its equals, hashCode and copy cover all constructor parameters,
 * including those like profileType and favCount that carry no override and so are not part of
 * DetailedMaterial.
 */
@Keep
data class AtomicMaterialDTO(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("type")
    override val type: String?,
    @SerializedName("name")
    override val name: String?,
    @SerializedName("description")
    override val description: String?,
    @SerializedName("rating")
    override var rating: Float?,
    @SerializedName("user_name")
    override val userName: String?,
    @SerializedName("profile_type")
    val profileType: String?,
    @SerializedName("own_material")
    override val ownMaterial: Boolean?,
    @SerializedName("created_at")
    override val createdAt: String?,
    @SerializedName("updated_at")
    override val updatedAt: String?,
    @SerializedName("user_id")
    override val userId: Long?,
    @SerializedName("profile_id")
    override val profileId: Long?,
    @SerializedName("moderation_status")
    override val moderationStatus: String?,
    @SerializedName("class_level_from")
    override val classLevelFrom: Int?,
    @SerializedName("class_level_to")
    override val classLevelTo: Int?,
    @SerializedName("alt_class_levels")
    val altClassLevels: List<Int>?,
    @SerializedName("is_copy")
    override val isCopy: Boolean?,
    @SerializedName("studying_level_id")
    val studyingLevelId: Int?,
    @SerializedName("subject_id")
    override val subjectId: Long?,
    @SerializedName("subject_ids")
    override val subjectIds: List<Int>?,
    @SerializedName("education_level_id")
    override val educationLevelId: Int?,
    @SerializedName("material_has_grant")
    val materialHasGrant: Boolean?,
    @SerializedName("author_has_grant")
    val authorHasGrant: Boolean?,
    @SerializedName("view_count")
    override val viewCount: Int?,
    @SerializedName("fav_count")
    val favCount: Int?,
    @SerializedName("usage_count")
    val usageCount: Int?,
    @SerializedName("copy_count")
    val copyCount: Int?,
    @SerializedName("content")
    override val contentText: String?,
    @SerializedName("content_type")
    override val contentType: String?,
    @SerializedName("logical_type_id")
    override val logicalTypeId: Int?,
    @SerializedName("author")
    override val author: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("competition_id")
    val competitionId: Int?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("full_cover_url")
    override val fullSizeCoverUrl: String?,
    @SerializedName("file_size")
    val fileSize: String?,
    @SerializedName("file_format")
    val fileFormat: String?,
    @SerializedName("file_url")
    override val fileUrl: String?,
    @SerializedName("launch_url")
    override val launchUrl: String?,
    @SerializedName("editor_url")
    val editorUrl: String?,
    @SerializedName("player_url")
    override val playerUrl: String?,
    @SerializedName("user_votes")
    override var userVotes: Map<Int, Int>?,
    @SerializedName("is_favorite")
    val isFavorite: List<Any>?,
    @SerializedName("education_level_ids")
    override val educationLevelIds: List<Int>?,
    @SerializedName("education_metadata")
    override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("class_level_ids")
    override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_votes_count")
    override val userVotesCount: Int?,
    @SerializedName("thematic_frames")
    override val thematicFrames: List<ThemeFrameDTO>?
) : DetailedMaterial {

    // Computed on each read rather than stored, so it is not a constructor parameter and always
    // mirrors iconUrl, not fullSizeCoverUrl: an iconUrl of "a.png" gives "a.png", and a null
    // iconUrl gives null.
    override val coverUrl: String?
        get() = iconUrl
}
