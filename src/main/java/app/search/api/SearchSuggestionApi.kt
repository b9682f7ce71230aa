/*
 * Declares one suggestion call that sends the query under the name search and returns a
 * SearchSuggestionResponse wrapped in Single.
 */
package app.search.api

import io.reactivex.Single
import ru.telralor.mes.library.search_history.core.model.suggestion.SearchSuggestionResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SearchSuggestionApi {
    @Headers("Endpoint-domain: 2")
    @GET("search/api/v1/suggest")
    fun suggest(@Query("search") query: String): Single<SearchSuggestionResponse>
}
