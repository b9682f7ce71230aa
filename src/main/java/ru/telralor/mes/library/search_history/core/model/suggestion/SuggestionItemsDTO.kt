/*
 * Groups suggestion entries by category, and each category is a separate JSON list of name and id
 * pairs.
 */
package ru.telralor.mes.library.search_history.core.model.suggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A category missing from the JSON stays null rather than becoming an empty list, so readers must
 * handle both cases.
 */
@Keep
data class SuggestionItemsDTO(
    @SerializedName("theme_frames")
    val zenmeRa: List<SuggestionElementDTO>? = null,
    @SerializedName("themes")
    val themes: List<SuggestionElementDTO>? = null,
    @SerializedName("subjects")
    val subjects: List<SuggestionElementDTO>? = null,
    @SerializedName("authors")
    val authors: List<SuggestionElementDTO>? = null,
    @SerializedName("users")
    val users: List<SuggestionElementDTO>? = null
)
