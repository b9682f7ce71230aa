/*
 * Holds one suggestion reply body: the query string, the suggested materials and the grouped
 * suggestion lists, each null when its JSON key is absent.
 */
package ru.telralor.mes.library.search_history.core.model.suggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SuggestionDataDTO(
    @SerializedName("materials")
    val materials: List<SuggestionMaterialDTO>? = null,
    @SerializedName("query")
    val query: String? = null,
    @SerializedName("suggestion")
    val suggestion: SuggestionItemsDTO? = null
)
