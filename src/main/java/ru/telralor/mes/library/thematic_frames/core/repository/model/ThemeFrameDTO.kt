/*
 * Theme frame as mapped by Gson from JSON. Frames nest through zenmeRa to form a tree, and
 * @Keep keeps the class from being removed or renamed during shrinking.
 */
package ru.telralor.mes.library.thematic_frames.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ThemeFrameDTO(
        @SerializedName("id") val id: Long = -1,
        @SerializedName("title") val title: String? = "",
        @SerializedName("type") val type: String?,
        @SerializedName("subject_id") val subjectId: Long?,
        @SerializedName("education_level_id") val educationLevelId: Int,
        @SerializedName("theme_frames") val zenmeRa: List<ThemeFrameDTO>? = emptyList()
) {

    /**
     * True only when zenmeRa is non-null and non-empty. A null list counts as having no
     * children.
     */
    val hasChild: Boolean get() = !zenmeRa.isNullOrEmpty()
}
