/*
 * Declares one suggestion call that sends the query under the name search and returns a
 * SearchSuggestionResponse wrapped in v.
 */
package app.search.api

import ja.v
import ru.telralor.mes.library.search_history.core.model.suggestion.SearchSuggestionResponse
import annotations.f_2
import annotations.k_2
import annotations.t

interface SearchSuggestionApi {
    @k_2("Endpoint-domain: 2")
    @f_2("search/api/v1/suggest")
    fun suggest(@t("search") query: String): v<SearchSuggestionResponse>
}
