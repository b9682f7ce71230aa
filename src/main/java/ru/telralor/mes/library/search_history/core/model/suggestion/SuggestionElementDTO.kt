/*
 * Holds one suggested entry's name and id, both kept as strings and null when missing.
 */
package ru.telralor.mes.library.search_history.core.model.suggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SuggestionElementDTO(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: String? = null
)
