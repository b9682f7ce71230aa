/*
 * Describes one suggested material, with its image URLs, type fields and lists of related subject
 * and class level ids.
 */
package ru.telralor.mes.library.search_history.core.model.suggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SuggestionMaterialDTO(
    @SerializedName("icon_url")
    val iconUrl: String? = null,
    @SerializedName("full_cover_url")
    val fullCoverUrl: String? = null,
    @SerializedName("content_type")
    val contentType: String? = null,
    @SerializedName("subject_ids")
    val subjectIds: List<String>? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("book_type_id")
    val bookTypeId: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("class_level_ids")
    val classLevelIds: List<String>? = null
)
