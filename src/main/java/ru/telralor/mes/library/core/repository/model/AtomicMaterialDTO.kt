/*
 * Holds one material record as a data class whose constructor parameters each carry a c_2
 * annotation naming a snake_case key, and exposes it through the DetailedMaterial interface that
 * most of its properties override. Nearly every value is nullable, so callers must handle absent
 * keys; only id has a default, -1.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import e9.c_2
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
    @c_2("id")
    override val id: Long = -1,
    @c_2("type")
    override val type: String?,
    @c_2("name")
    override val name: String?,
    @c_2("description")
    override val description: String?,
    @c_2("rating")
    override var rating: Float?,
    @c_2("user_name")
    override val userName: String?,
    @c_2("profile_type")
    val profileType: String?,
    @c_2("own_material")
    override val ownMaterial: Boolean?,
    @c_2("created_at")
    override val createdAt: String?,
    @c_2("updated_at")
    override val updatedAt: String?,
    @c_2("user_id")
    override val userId: Long?,
    @c_2("profile_id")
    override val profileId: Long?,
    @c_2("moderation_status")
    override val moderationStatus: String?,
    @c_2("class_level_from")
    override val classLevelFrom: Int?,
    @c_2("class_level_to")
    override val classLevelTo: Int?,
    @c_2("alt_class_levels")
    val altClassLevels: List<Int>?,
    @c_2("is_copy")
    override val isCopy: Boolean?,
    @c_2("studying_level_id")
    val studyingLevelId: Int?,
    @c_2("subject_id")
    override val subjectId: Long?,
    @c_2("subject_ids")
    override val subjectIds: List<Int>?,
    @c_2("education_level_id")
    override val educationLevelId: Int?,
    @c_2("material_has_grant")
    val materialHasGrant: Boolean?,
    @c_2("author_has_grant")
    val authorHasGrant: Boolean?,
    @c_2("view_count")
    override val viewCount: Int?,
    @c_2("fav_count")
    val favCount: Int?,
    @c_2("usage_count")
    val usageCount: Int?,
    @c_2("copy_count")
    val copyCount: Int?,
    @c_2("content")
    override val contentText: String?,
    @c_2("content_type")
    override val contentType: String?,
    @c_2("logical_type_id")
    override val logicalTypeId: Int?,
    @c_2("author")
    override val author: String?,
    @c_2("source")
    val source: String?,
    @c_2("competition_id")
    val competitionId: Int?,
    @c_2("icon_url")
    val iconUrl: String?,
    @c_2("full_cover_url")
    override val fullSizeCoverUrl: String?,
    @c_2("file_size")
    val fileSize: String?,
    @c_2("file_format")
    val fileFormat: String?,
    @c_2("file_url")
    override val fileUrl: String?,
    @c_2("launch_url")
    override val launchUrl: String?,
    @c_2("editor_url")
    val editorUrl: String?,
    @c_2("player_url")
    override val playerUrl: String?,
    @c_2("user_votes")
    override var userVotes: Map<Int, Int>?,
    @c_2("is_favorite")
    val isFavorite: List<Any>?,
    @c_2("education_level_ids")
    override val educationLevelIds: List<Int>?,
    @c_2("education_metadata")
    override val educationMetadata: EducationMetadataDTO?,
    @c_2("class_level_ids")
    override val classLevelIds: List<List<Int>>?,
    @c_2("user_votes_count")
    override val userVotesCount: Int?,
    @c_2("thematic_frames")
    override val thematicFrames: List<ThemeFrameDTO>?
) : DetailedMaterial {

    // Computed on each read rather than stored, so it is not a constructor parameter and always
    // mirrors iconUrl, not fullSizeCoverUrl: an iconUrl of "a.png" gives "a.png", and a null
    // iconUrl gives null.
    override val coverUrl: String?
        get() = iconUrl
}
