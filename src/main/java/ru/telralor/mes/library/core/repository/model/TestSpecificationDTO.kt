/*
 * Holds one test specification as nullable properties, each paired through a SerializedName annotation with a
 * snake_case key string. Most properties override members of DetailedMaterial, so callers can
 * handle it like other detailed materials. Properties without override, such as copyCount,
 * favCount, editorUrl and source, can be reached only through this type. Only id has a default,
 * -1, so every other argument must be passed explicitly, even when it is null.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

@Keep
data class TestSpecificationDTO(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("name")
    override val name: String?,
    @SerializedName("author")
    override val author: String?,
    @SerializedName("type")
    override val type: String?,
    @SerializedName("alt_class_levels")
    val altClassLevels: List<Int>?,
    @SerializedName("author_has_grant")
    val authorHasGrant: Boolean?,
    @SerializedName("cis_ids")
    val cisIds: List<Int>?,
    @SerializedName("class_level_from")
    override val classLevelFrom: Int?,
    @SerializedName("class_level_to")
    override val classLevelTo: Int?,
    @SerializedName("copy_count")
    val copyCount: Int?,
    @SerializedName("created_at")
    override val createdAt: String?,
    @SerializedName("description")
    override val description: String?,
    @SerializedName("education_level_id")
    override val educationLevelId: Int?,
    @SerializedName("education_metadata")
    override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("fav_count")
    val favCount: Int?,
    @SerializedName("is_copy")
    override val isCopy: Boolean?,
    @SerializedName("material_has_grant")
    val materialHasGrant: Boolean?,
    @SerializedName("moderation_status")
    override val moderationStatus: String?,
    @SerializedName("own_material")
    override val ownMaterial: Boolean?,
    @SerializedName("profile_type")
    val profileType: String?,
    @SerializedName("rating")
    override var rating: Float?,
    @SerializedName("user_votes")
    override var userVotes: Map<Int, Int>?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("studying_level_id")
    val studyingLevelId: Int?,
    @SerializedName("subject_id")
    override val subjectId: Long?,
    @SerializedName("subject_ids")
    override val subjectIds: List<Int>?,
    @SerializedName("updated_at")
    override val updatedAt: String?,
    @SerializedName("user_name")
    override val userName: String?,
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
    @SerializedName("class_level_ids")
    override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_id")
    override val userId: Long?,
    @SerializedName("profile_id")
    override val profileId: Long?,
    @SerializedName("user_votes_count")
    override val userVotesCount: Int?,
    @SerializedName("thematic_frames")
    override val thematicFrames: List<ThemeFrameDTO>?
) : DetailedMaterial
