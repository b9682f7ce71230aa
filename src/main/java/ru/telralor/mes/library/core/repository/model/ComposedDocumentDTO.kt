/*
 * Holds a composed document received from the API, with each property filled by Gson from the JSON
 * key named in its SerializedName annotation, and exposes it through the DetailedMaterial
 * interface. Almost every property is nullable, so callers must handle absent keys; id defaults to
 * -1 only when the object is built in Kotlin without it. rating and userVotes are var, so they can
 * be changed in place after parsing, for example after a vote. Several fields, such as
 * profileType, altClassLevels, favCount and editorUrl, belong only to this type and are not part
 * of the interface.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

/**
 * Полученная с API, информация о составном документе
 */
@Keep
data class ComposedDocumentDTO(
    @SerializedName("id") override val id: Long = -1,
    @SerializedName("type") override val type: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("description") override val description: String?,
    @SerializedName("rating") override var rating: Float?,
    @SerializedName("user_name") override val userName: String?,
    @SerializedName("profile_type") val profileType: String?,
    @SerializedName("own_material") override val ownMaterial: Boolean?,
    @SerializedName("created_at") override val createdAt: String?,
    @SerializedName("updated_at") override val updatedAt: String?,
    @SerializedName("moderation_status") override val moderationStatus: String?,
    @SerializedName("class_level_from") override val classLevelFrom: Int?,
    @SerializedName("class_level_to") override val classLevelTo: Int?,
    @SerializedName("alt_class_levels") val altClassLevels: List<Int>?,
    @SerializedName("is_copy") override val isCopy: Boolean?,
    @SerializedName("studying_level_id") val studyingLevelId: Int?,
    @SerializedName("subject_id") override val subjectId: Long?,
    @SerializedName("subject_ids") override val subjectIds: List<Int>?,
    @SerializedName("education_level_id") override val educationLevelId: Int?,
    @SerializedName("material_has_grant") val materialHasGrant: Boolean?,
    @SerializedName("author_has_grant") val authorHasGrant: Boolean?,
    @SerializedName("view_count") override val viewCount: Int?,
    @SerializedName("fav_count") val favCount: Int?,
    @SerializedName("copy_count") val copyCount: Int?,
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("launch_url") override val launchUrl: String?,
    @SerializedName("editor_url") val editorUrl: String?,
    @SerializedName("player_url") override val playerUrl: String?,
    @SerializedName("full_cover_url") override val fullSizeCoverUrl: String?,
    @SerializedName("user_votes") override var userVotes: Map<Int, Int>?,
    @SerializedName("education_metadata") override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("education_level_ids") override val educationLevelIds: List<Int>?,
    @SerializedName("free_layout") override val freeLayout: Boolean?,
    @SerializedName("class_level_ids") override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_id") override val userId: Long?,
    @SerializedName("profile_id") override val profileId: Long?,
    @SerializedName("user_votes_count") override val userVotesCount: Int?,
    @SerializedName("thematic_frames") override val thematicFrames: List<ThemeFrameDTO>?
) : DetailedMaterial {
    // coverUrl has no JSON key of its own: each read returns the current iconUrl, so an icon_url
    // of "a.png" gives a coverUrl of "a.png", and a missing icon_url gives null. The separate
    // full_cover_url value is exposed as fullSizeCoverUrl and is never used here.
    override val coverUrl: String?
        get() = iconUrl
}
