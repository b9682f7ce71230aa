/*
 * Fetches search suggestions for a query and flattens the grouped response into one ordered list.
 * Subject suggestions are kept only if their id matches a subject of the current contact, whose
 * subjects are read once and cached.
 */
package app.searchhistory.di

import app.content3.ProfileManager
import app.search.api.SearchSuggestionApi
import app.search2.toMaterialSuggestion
import app.search2.toSubjectSuggestion
import app.search2.toThemeFrameSuggestion
import app.search2.toThemeSuggestion
import app.search2.toUserSuggestion
import io.reactivex.Single
import ru.telralor.mes.library.search_history.core.model.suggestion.SearchSuggestionResponse
import suggestion.Suggestion

class SuggestionRepository(private val api: SearchSuggestionApi) {
    /**
     * lazy reads the contact once, so later profile changes go unseen here.
     */
    private val cachedSubjects by lazy { ProfileManager.currentProfile?.subjects }

    private fun getSubjects() = cachedSubjects

    // Оставляет только предметы, которые есть у текущего контакта
    private fun filterBySubjects(
        subjects: List<Suggestion.SubjectSuggestion>?,
    ): List<Suggestion.SubjectSuggestion>? {
        val allowedIds = getSubjects()?.map { subject -> subject.id.toString() }
        // Ids are compared as strings: contact ids 5 and 7 become "5" and "7", so suggestions "5"
        // and "9" leave only "5". With no contact subjects every subject is dropped, since null ==
        // true is false.
        return subjects?.filter { subject ->
            allowedIds?.contains(subject.id) == true
        }
    }

    fun suggest(query: String): Single<List<Suggestion>> {
        return api
            .suggest(query = query)
            .map { response -> mapResponse(query, response) }
    }

    private fun mapResponse(query: String, response: SearchSuggestionResponse): List<Suggestion> {
        val resultList = ArrayList<Suggestion>()
        val suggestionData = response.suggestionData
        if (suggestionData != null) {
            val materials = suggestionData.materials?.map { material ->
                material.toMaterialSuggestion(query)
            }
            // Users, theme frames and themes are capped at three each; materials and subjects are
            // not.
            val users = suggestionData.suggestion?.users?.take(3)?.map { user ->
                user.toUserSuggestion(query)
            }
            val subjects = suggestionData.suggestion?.subjects?.map { subject ->
                subject.toSubjectSuggestion(query)
            }?.let(::filterBySubjects)
            val zenmeRa = suggestionData.suggestion?.zenmeRa?.take(3)?.map { themeFrame ->
                themeFrame.toThemeFrameSuggestion(query)
            }
            val themes = suggestionData.suggestion?.themes?.take(3)?.map { theme ->
                theme.toThemeSuggestion(query)
            }
            // Append order sets display order: theme frames, themes, subjects, materials, then
            // users; null groups add nothing.
            zenmeRa.appendList(resultList)
            themes.appendList(resultList)
            subjects.appendList(resultList)
            materials.appendList(resultList)
            users.appendList(resultList)
        }
        // A response without suggestionData yields an empty list.
        return resultList
    }
}
