/*
 * Holds one detailed learning material as parsed from JSON by Gson, with each property bound to
 * its JSON key through SerializedName and exposed through the DetailedMaterial interface. Most
 * fields are nullable read-only copies of the JSON. Two interface properties, name and coverUrl,
 * are not stored: they are computed from stored fields each time they are read.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

/**
 * Keep stops code shrinking from removing this class, which Gson fills by reflection. Every field
 * is nullable, so a JSON key that is absent or null leaves the field null. Only rating and
 * userVotes are var, so those two can be changed after parsing while the rest stay fixed.
 */
@Keep
data class DetailedMaterialDTO(
    @SerializedName("id")
    override val id: Long = -1L,
    @SerializedName("type")
    override val type: String?,
    @SerializedName("name")
    val materialName: String?,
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
    @SerializedName("copy_count")
    val copyCount: Int?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("full_cover_url")
    override val fullSizeCoverUrl: String?,
    @SerializedName("user_votes")
    override var userVotes: Map<Int, Int>?,
    @SerializedName("education_metadata")
    override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("education_level_ids")
    override val educationLevelIds: List<Int>?,
    @SerializedName("free_layout")
    override val freeLayout: Boolean?,
    @SerializedName("class_level_ids")
    override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_id")
    override val userId: Long?,
    @SerializedName("profile_id")
    override val profileId: Long?,
    @SerializedName("user_votes_count")
    override val userVotesCount: Int?,
    @SerializedName("thematic_frames")
    override val thematicFrames: List<ThemeFrameDTO>?,
    @SerializedName("launch_url")
    override val launchUrl: String?,
    @SerializedName("editor_url")
    val editorUrl: String?,
    @SerializedName("player_url")
    override val playerUrl: String?,
    @SerializedName("title")
    val title: String?
) : DetailedMaterial {

    // Uses the "name" field and falls back to "title" only when "name" is null. For example, name
    // null and title "Quiz" gives "Quiz", and when both are null the result is null.
    override val name: String?
        get() = materialName ?: title

    // Takes its value from "icon_url", not from "full_cover_url", which is exposed separately as
    // fullSizeCoverUrl.
    override val coverUrl: String?
        get() = iconUrl

}
