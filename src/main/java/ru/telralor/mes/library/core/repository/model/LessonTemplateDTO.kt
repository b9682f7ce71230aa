/*
 * Models a lesson template as Gson maps it from JSON keys, and exposes it through the
 * DetailedMaterial interface. The lesson content can arrive in two shapes: a structured "content"
 * object or a "json_content" string. The jsonContent property prefers the object. Otherwise it
 * parses the string once, using a companion Gson that has custom deserializers for used materials
 * and lesson stages, and caches the result in a transient field. The cover URLs fall back to the
 * first slide image when the dedicated URLs are absent.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.api.deserializer.DorreTroDeserializer
import ru.telralor.mes.api.deserializer.UsedMaterialDeserializer
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.EquipmentDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.JsonContentDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.DorreTroDTO
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.UsedMaterialDTO
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO

/**
 * Keep stops code shrinking from renaming or removing the class and its fields, so the fields Gson
 * fills by reflection stay intact.
 */
@Keep
data class LessonTemplateDTO(
    @SerializedName("id") override val id: Long = -1,
    @SerializedName("type") override val type: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("description") override val description: String?,
    @SerializedName("rating") override var rating: Float?,
    @SerializedName("user_name") override val userName: String?,
    @SerializedName("own_material") override val ownMaterial: Boolean?,
    @SerializedName("created_at") override val createdAt: String?,
    @SerializedName("updated_at") override val updatedAt: String?,
    @SerializedName("moderation_status") override val moderationStatus: String?,
    @SerializedName("class_level_from") override val classLevelFrom: Int?,
    @SerializedName("class_level_to") override val classLevelTo: Int?,
    @SerializedName("alt_class_levels") val altClassLevels: List<Int>?,
    @SerializedName("is_copy") override val isCopy: Boolean?,
    @SerializedName("studying_level_id") val studyingLevelId: Int?,
    @SerializedName(value = "subject_id") override val subjectId: Long?,
    @SerializedName("equipments") val equipments: List<EquipmentDTO>?,
    @SerializedName("subject_ids") override val subjectIds: List<Int>?,
    @SerializedName(value = "education_level_id") override val educationLevelId: Int?,
    @SerializedName("material_has_grant") val materialHasGrant: Boolean?,
    @SerializedName("author_has_grant") val authorHasGrant: Boolean?,
    @SerializedName("view_count") override val viewCount: Int?,
    @SerializedName("start_lesson_count") val startLessonCount: Int?,
    @SerializedName("start_mono_count") val startMonoCount: Int?,
    @SerializedName("fav_count") val favCount: Int?,
    @SerializedName("copy_count") val copyCount: Int?,
    @SerializedName("teaching_types") val teachingTypes: List<Int>?,
    @SerializedName("stage_count") val stageCount: Int?,
    @SerializedName("topic_name") override val topicName: String?,
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("full_cover_url") val fullCoverUrl: String?,
    @SerializedName("first_slide_url") val firstSlideUrl: String?,
    @SerializedName("user_votes") override var userVotes: Map<Int, Int>?,
    @SerializedName("json_content") val jsonContent_old: String?,
    @SerializedName("content") val lessonContent: JsonContentDTO?,
    @SerializedName("is_favorite") private val isFavorite: List<Any>?,
    @SerializedName("folders") val folders: List<FolderDTO>?,
    @SerializedName("launch_url") override val launchUrl: String?,
    @SerializedName("editor_url") val editorUrl: String?,
    @SerializedName("player_url") override val playerUrl: String?,
    @SerializedName("education_level_ids") override val educationLevelIds: List<Int>?,
    @SerializedName("education_metadata") override val educationMetadata: EducationMetadataDTO?,
    @SerializedName("class_level_ids") override val classLevelIds: List<List<Int>>?,
    @SerializedName("user_id") override val userId: Long?,
    @SerializedName("profile_id") override val profileId: Long?,
    @SerializedName("user_votes_count") override val userVotesCount: Int?,
    @SerializedName("thematic_frames") override val thematicFrames: List<ThemeFrameDTO>?,
) : DetailedMaterial {
    // A smaller shape that reads only the id and name keys. The id defaults to -1 when it is built
    // in Kotlin without one.
    data class LessonTemplateNameDTO(
        @SerializedName("id") val id: Long = -1,
        @SerializedName("name") val name: String?
    )

    // Transient keeps this cache out of Gson's reading and writing. It starts null and is filled
    // on the first read of jsonContent that falls back to the string form.
    @Transient
    private var jsonContentOld: JsonContentDTO? = null

    val jsonContent: JsonContentDTO
        get() {
            // The order is: the structured content first, then the cached parse, then a fresh
            // parse of jsonContent_old, which is stored. For example, if content is absent and
            // json_content holds JSON, the first read parses it and later reads return the same
            // object. The result is never null.
            return lessonContent ?: (jsonContentOld ?: deserializeJsonContent(jsonContent_old).also {
                jsonContentOld = it
            })
        }

    // If iconUrl is null and firstSlideUrl is set, the first slide is used. If both are null, the
    // result is null.
    override val coverUrl: String?
        get() = iconUrl ?: firstSlideUrl

    // The same fallback as coverUrl, but it prefers the full-size cover.
    override val fullSizeCoverUrl: String?
        get() = fullCoverUrl ?: firstSlideUrl

    // Returns the raw list behind the private field unchanged, null included.
    fun isFavorite(): List<Any>? {
        return isFavorite
    }

    companion object {
        /**
         * The Gson instance is built lazily on the first parse. Only UsedMaterialDTO and
         * DorreTroDTO go through the custom deserializers; other types use default reflection.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(UsedMaterialDTO::class.java, UsedMaterialDeserializer())
                .registerTypeAdapter(DorreTroDTO::class.java, DorreTroDeserializer())
                .create()
        }


        /**
         * Always returns a JsonContentDTO. Both null input and a parse that yields null become a
         * JsonContentDTO with two empty lists. Malformed text makes fromJson throw, and that
         * exception is not caught here, so it reaches the caller of jsonContent.
         */
        private fun deserializeJsonContent(jsonContentOld: String?): JsonContentDTO {
            return if (jsonContentOld != null)
                gson.fromJson(jsonContentOld, JsonContentDTO::class.java) ?: JsonContentDTO(
                    emptyList(),
                    emptyList()
                )
            else JsonContentDTO(emptyList(), emptyList())
        }
    }
}
