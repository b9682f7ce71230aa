/*
 * Wraps the JSON object found under the "data" key of a search suggestion reply.
 */
package ru.telralor.mes.library.search_history.core.model.suggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchSuggestionResponse(
    @SerializedName("data")
    val suggestionData: SuggestionDataDTO? = null
)
