/*
 * Builds the suggestion list for a search query from three sources: saved search history for the
 * current profile, local matches against formatted class-level names, and results from
 * SuggestionRepository. getSuggestions picks recent or filtered history and, for a non-empty
 * query, combines it with the local and repository results through buildResults. tokenize cuts the
 * query's tail into candidate suffixes, and searchInternal tries them against levelNames. The
 * history methods read and change entries keyed by the profile id from UserSessionData.
 */
package app.di.factory2

import app.library.filter.ClassLevelCatalog
import app.search.history.SearchHistoryEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.injection.context.ResourceStrings
import app.searchhistory.di.SearchHistoryRepository
import app.searchhistory.di.SuggestionRepository
import ru.telralor.mes.R
import app.di3.UserSessionData
import suggestion.Suggestion

class SearchSuggestions(
    private val resourceStrings: ResourceStrings,
    private val suggestionRepository: SuggestionRepository,
    private val searchHistoryRepository: SearchHistoryRepository,
    private val userSessionData: UserSessionData
) {

    companion object

    /**
     * Computed once on the first search and then reused for the life of this instance.
     */
    private val levelNames by lazy { loadLevelNames() }

    /**
     * One name per catalog class level, made by formatting the class_level string with that
     * level's id.
     */
    private fun loadLevelNames() = ClassLevelCatalog.getClassLevels().map {
        resourceStrings.getString(R.string.class_level, it.id)
    }

    /**
     * Scans from the end and returns at most maxItems tokens. Each time a run of non-space
     * characters ends at a space or at index 0, the query is cut there: left is everything up to
     * and including that space, and right is the rest. For "ab cd" this gives (exact, "ab ", "cd")
     * and then (not exact, "", "ab cd"). With three words, the second token's right part holds the
     * last two words. A trailing space yields an empty right part.
     */
    private fun tokenize(query: String, maxItems: Int = 2): List<QueryToken> {
        val result = mutableListOf<QueryToken>()
        if (query.isEmpty()) return result

        // Разбиваем запрос на токены, двигаясь с конца строки
        var start = if (query.firstOrNull() != ' ') query.lastIndex else -1
        var items = 0
        // Only the first token found, the last word, can be exact, and only when the query does
        // not start with a space.
        var isExactMatch = query.firstOrNull() != ' '
        for (i in query.lastIndex downTo 0) {
            // A non-space character at index 0 closes the word instead of extending it, so the
            // whole query becomes a token with an empty left part.
            val isZeroIndex = (i == 0 && query[i] != ' ')
            if (query[i] != ' ' && !isZeroIndex) {
                if (start < 0) start = i
            } else {
                if (start >= 0 || isZeroIndex) {
                    var firstPart =
                        query.substring(0, if (i == 0) i else i + 1)
                    var secondPart = query.substring(firstPart.length, query.lastIndex + 1)

                    result.add(
                        QueryToken(
                            isExactMatch,
                            firstPart,
                            secondPart
                        )
                    )
                    isExactMatch = false
                    start = -1
                    items++
                }
            }
            // Checked after every character, so scanning stops as soon as the second token is
            // added.
            if (items == maxItems) break
        }
        return result
    }

    private fun searchInternal(query: String): List<Suggestion> {

        val result = mutableListOf<Suggestion>()

        // Adds one suggestion per matching level name, with the text rewritten as left plus the
        // full name, and reports whether any name matched.
        fun matchLevelNames(
            token: QueryToken
        ): Boolean {

            val sourceQuery = token.right.trim().toString()

            // Matching ignores case. An empty trimmed right part matches every level name, because
            // every string starts with the empty string.
            var matchingLevels = levelNames.filter { it.startsWith(sourceQuery, true) }
            // The substring fallback runs only for the exact token, and only after prefix matching
            // found nothing.
            if (matchingLevels.isEmpty() && token.isExactMatch) {
                matchingLevels = levelNames.filter { it.contains(sourceQuery, true) }
            }
            if (matchingLevels.isNotEmpty()) {
                result.addAll(
                    matchingLevels.map { levelName ->
                        Suggestion.LocalSuggestion(query, token.left + levelName)
                    }
                )
                return true
            }
            return false
        }


        val tokens = tokenize(query)
        // Reversed so the longer suffix is tried first. The loop stops at the first token with
        // matches, so only one token's suggestions are ever added.
        for (token in tokens.reversed()) {
            if (matchLevelNames(token)) {
                break
            }
        }
        return result
    }

    /**
     * Puts a recent-history header and the history items first, then a results header followed by
     * local and then remote matches. The results section appears when either local or remote
     * matches exist. If both sections are empty and the query has non-space text, a single
     * SearchSuggestion repeating the query is returned.
     */
    private fun buildResults(
        query: String,
        localResults: List<Suggestion>,
        remoteResults: List<Suggestion>,
        searchHistoryItems: List<Suggestion.HistorySuggestion>,
    ): List<Suggestion> {

        val suggestions = mutableListOf<Suggestion>()
        if (searchHistoryItems.isNotEmpty()) {
            suggestions.add(
                Suggestion.HeaderSuggestion(
                    R.string.suggestion_recent,
                    R.drawable.ic_search_prev
                )
            )
            suggestions.addAll(searchHistoryItems)
        }

        if (remoteResults.isNotEmpty() || localResults.isNotEmpty()) {
            suggestions.add(
                Suggestion.HeaderSuggestion(
                    R.string.suggestion_search_result,
                    R.drawable.ic_search_result
                )
            )
            suggestions.addAll(localResults)
            suggestions.addAll(remoteResults)
        }
        if (suggestions.isEmpty() && query.isNotBlank()) {
            suggestions.add(Suggestion.SearchSuggestion(query, query))
        }
        return suggestions
    }


    /**
     * Read on every call, so each repository request uses the profile that is current at that
     * moment.
     */
    private fun getProfileId() = userSessionData.profileId

    private fun getRecentHistory(): Flowable<List<Suggestion.HistorySuggestion>> {
        return searchHistoryRepository.observeHistory(getProfileId())
    }

    private fun getFilteredHistory(query: String): Flowable<List<Suggestion.HistorySuggestion>> {
        return searchHistoryRepository.searchHistory(getProfileId(), query)
    }

    /**
     * Null, empty or blank queries get the recent history; any other query gets history filtered
     * by its text.
     */
    fun getSearchHistory(query: String?): Flowable<List<Suggestion.HistorySuggestion>> {
        return if (query == null || query.isBlank()) {
            getRecentHistory()
        } else {
            getFilteredHistory(query)
        }
    }


    /**
     * A blank query returns Completable.complete() without touching the repository. Otherwise the item is saved,
     * and trimHistory for the current profile is chained after it through andThen.
     */
    fun clearHistoryEntry(item: SearchHistoryEntity): Completable {
        return if (item.query.isBlank()) {
            Completable.complete()
        } else {
            searchHistoryRepository.saveItem(item)
                .andThen(
                    searchHistoryRepository.trimHistory(getProfileId())
                )
        }
    }


    fun removeHistoryItem(item: Suggestion.HistorySuggestion): Completable {
        return searchHistoryRepository.deleteItem(
            getProfileId(),
            item.id
        )
    }


    /**
     * searchInternal is wrapped in a lambda passed to Single.fromCallable rather than being called here. suggest
     * is called at once, even for an empty query whose result is then unused. An empty query
     * returns only history, with no fallback suggestion.
     */
    fun getSuggestions(query: String): Flowable<List<Suggestion>> {
        val internalSearch = Single.fromCallable { searchInternal(query) }
        val sourceSearch = suggestionRepository.suggest(query)

        return getSearchHistory(query)
            .flatMapSingle { historyItems ->
                if (query.isNotEmpty()) {
                    Single.zip(internalSearch, sourceSearch) { local, remote ->
                        buildResults(query, local, remote, historyItems)
                    }
                } else {
                    Single.just(buildResults(query, emptyList(), emptyList(), historyItems))
                }
            }
    }

    /**
     * left is kept verbatim in the suggestion text, right is trimmed and matched against level
     * names, and isExactMatch allows the substring fallback.
     */
    private class QueryToken(
        val isExactMatch: Boolean,
        val left: String,
        val right: String
    )
}
