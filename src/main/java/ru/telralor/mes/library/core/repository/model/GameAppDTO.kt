/*
 * Describes a game application material as Gson reads it from JSON. Each constructor property is
 * bound to a snake_case key by @SerializedName, and @Keep stops code shrinking from stripping or
 * renaming the classes whose fields Gson reads by reflection. GameAppDTO meets the
 * DetailedMaterial contract through its override properties and adds game-specific fields such as
 * start, editor and version data. Version entries are parsed into the nested VersionDTO list.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

/**
 * Only rating and userVotes are var, so they are the only properties that can be reassigned after
 * parsing; all the others keep the values read from JSON. coverUrl comes from iconUrl, not from
 * fullSizeCoverUrl, so a game with no icon reports no cover even when it has a full cover URL. The
 * current_version key holds a list, which is read into versionDTO. Properties typed Any? get
 * whatever Gson builds for the raw JSON value, for example a Double for a number or a map for an
 * object, so readers must check the type before using them.
 */
@Keep
data class GameAppDTO(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("type")
    override val type: String?,
    @SerializedName("created_at")
    override val createdAt: String?,
    @SerializedName("author")
    override val author: String?,
    @SerializedName("updated_at")
    override val updatedAt: String?,
    @SerializedName("rating")
    override var rating: Float?,
    @SerializedName("user_votes")
    override var userVotes: Map<Int, Int>?,
    @SerializedName("own_material")
    override val ownMaterial: Boolean?,
    @SerializedName("user_id")
    override val userId: Long?,
    @SerializedName("profile_id")
    override val profileId: Long?,
    @SerializedName("user_name")
    override val userName: String?,
    @SerializedName("school_id")
    val schoolId: Int?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("full_cover_url")
    override val fullSizeCoverUrl: String?,
    @SerializedName("start_url")
    val startUrl: String?,
    @SerializedName("time_to_study")
    val timeToStudy: Any?,
    @SerializedName("time_to_study_human")
    val timeToStudyHuman: Any?,
    @SerializedName("education_metadata")
    override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("class_level_from")
    override val classLevelFrom: Int?,
    @SerializedName("class_level_to")
    override val classLevelTo: Int?,
    @SerializedName("name")
    override val name: String?,
    @SerializedName("description")
    override val description: String?,
    @SerializedName("accepted_at")
    val acceptedAt: String?,
    @SerializedName("new_version_available")
    val newVersionAvailable: Boolean?,
    @SerializedName("screenshots")
    val screenshots: List<Any?>?,
    @SerializedName("publisher_id")
    override val publisherId: Long?,
    @SerializedName("publisher_name")
    override val publisherName: String?,
    @SerializedName("current_version_id")
    val currentVersionId: Int?,
    @SerializedName("current_accepted_version_id")
    val currentAcceptedVersionId: Int?,
    @SerializedName("current_version")
    val versionDTO: List<VersionDTO>?,
    @SerializedName("subject_id")
    override val subjectId: Long?,
    @SerializedName("launch_url")
    override val launchUrl: String?,
    @SerializedName("editor_url")
    val editorUrl: String?,
    @SerializedName("player_url")
    override val playerUrl: String?,
    @SerializedName("subject_ids")
    override val subjectIds: List<Int>?,
    @SerializedName("moderation_status")
    override val moderationStatus: String?,
    @SerializedName("class_level_ids")
    override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_votes_count")
    override val userVotesCount: Int?,
    @SerializedName("thematic_frames")
    override val thematicFrames: List<ThemeFrameDTO>?
) : DetailedMaterial {

    // A game's cover is its icon.
    override val coverUrl: String?
        get() = iconUrl

    // Every parameter defaults to null, so Kotlin also generates a no-argument constructor, and
    // any key missing from a version entry leaves its field null. The icon fields are Any? and
    // accept any JSON shape, while buildSize must be an integer.
    @Keep
    data class VersionDTO(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("version")
        val version: String? = null,
        @SerializedName("changelog")
        val changelog: String? = null,
        @SerializedName("scan_status")
        val scanStatus: String? = null,
        @SerializedName("scan_result")
        val scanResult: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("updated_at")
        val updatedAt: String? = null,
        @SerializedName("entry_point")
        val entryPoint: String? = null,
        @SerializedName("entry_url")
        val entryUrl: String? = null,
        @SerializedName("icon_url")
        val iconUrl: Any? = null,
        @SerializedName("icon_name")
        val iconName: Any? = null,
        @SerializedName("icon_size")
        val iconSize: Any? = null,
        @SerializedName("build_url")
        val buildUrl: String? = null,
        @SerializedName("build_name")
        val buildName: String? = null,
        @SerializedName("build_size")
        val buildSize: Int? = null
    )
}
