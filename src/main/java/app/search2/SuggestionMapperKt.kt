/*
 * Converts search-suggestion DTOs into Suggestion variants, each carrying the query. Material
 * suggestions also resolve subject ids to names through ProfileManager and get a class-level label
 * from formatClassLevels. User suggestions get an avatar colour and initials derived from the id
 * and name.
 */
package app.search2

import bookpreview.toImageUrl
import library.card.contentTypeOf
import app.content3.ProfileManager
import ru.telralor.mes.R
import ru.telralor.mes.library.search_history.core.model.suggestion.SuggestionElementDTO
import ru.telralor.mes.library.search_history.core.model.suggestion.SuggestionMaterialDTO
import suggestion.Suggestion
import kotlin.math.abs

// Lists class levels in ascending order; runs of three or more consecutive levels are shown as a range
private fun formatClassLevels(classLevelIds: List<String>?, short: Boolean = false): String {
    val shortClassText = if (short) "кл." else "класс"
    val longClassText = if (short) "кл." else "классы"

    // Non-numeric ids are dropped, and duplicates are removed after sorting. A null or empty
    // result makes the function return an empty string.
    val numericLevels: List<Int>? = classLevelIds
        ?.mapNotNull {
            it.toIntOrNull()
        }
        ?.sorted()
        ?.distinct()

    if (!numericLevels.isNullOrEmpty()) {
        val text = StringBuffer()
        var j: Int
        var i = 0
        while (i < numericLevels.size) {
            if (text.isNotEmpty()) text.append(",")
            text.append(numericLevels[i])
            j = i + 1
            if (j < numericLevels.size) {
                // Finds j, the last index of the consecutive run that starts at i. For
                // [5,6,7,9,10], the run 5..7 gives "5 — 7". The run 9..10 has only two values, so
                // it gives ",9,10", and the result is "5 — 7,9,10 классы".
                for (k in j until numericLevels.size) {
                    if (numericLevels[k] != numericLevels[k - 1] + 1) {
                        j = k - 1
                        break
                    } else if (k == numericLevels.size - 1){
                        j = k
                        break
                    }
                }
                if (i < j) {
                    if (i + 1 != j) {
                        text.append(" — ")
                    } else {
                        text.append(",")
                    }
                    text.append(numericLevels[j])
                }
                // Jumping i to j before the increment skips the levels already written.
                i = j
            }
            i++
        }
        // The plural form depends on the number of distinct levels. Short mode uses one
        // abbreviation for both forms.
        return if (numericLevels.size > 1) {
            "$text $longClassText"
        } else {
            "$text $shortClassText"
        }
    }
    return ""
}

/**
 * Subject ids are matched against each subject's id as a string. A null subjectIds gives an empty
 * name list.
 */
fun SuggestionMaterialDTO.toMaterialSuggestion(query: String): Suggestion =
    Suggestion.MaterialSuggestion(
        query = query,
        iconUrl = toImageUrl(iconUrl),
        fullCoverUrl = toImageUrl(fullCoverUrl),
        contentType = contentTypeOf(contentType),
        subjectIds = subjectIds,
        subjectNames = subjectIds?.let { ids ->
            ProfileManager.instance.subjects
                .filter { subject -> ids.contains("${subject.id}") }
                .map { subject -> subject.name }
        } ?: listOf(),
        name = name,
        bookTypeId = bookTypeId,
        id = id,
        type = type,
        classLevelIds = classLevelIds,
        classLevelsText = formatClassLevels(classLevelIds),
    )

fun SuggestionElementDTO.toSubjectSuggestion(query: String) =
    Suggestion.SubjectSuggestion(
        query = query,
        id = id,
        name = name,
    )

fun SuggestionElementDTO.toThemeSuggestion(query: String): Suggestion =
    Suggestion.ThemeSuggestion(
        query = query,
        id = id,
        name = name,
    )

fun SuggestionElementDTO.toThemeFrameSuggestion(query: String): Suggestion =
    Suggestion.ThemeFrameSuggestion(
        query = query,
        id = id,
        name = name,
    )

fun SuggestionElementDTO.toUserSuggestion(query: String): Suggestion {
    val avatarColor = listOf(
        R.color.profile_avatar_red,
        R.color.amethyst,
        R.color.blue_primrose,
        R.color.amethyst_starling,
        R.color.ripe_orange
    )
    // abs is needed because Kotlin's % keeps the sign: a hash of -7 gives -2, so the index is 2. A
    // given id always gets the same colour.
    val color = avatarColor[abs((id?.hashCode() ?: (name?.hashCode() ?: 1)) % avatarColor.size)]
    // A single word gives its first letter; otherwise the first letters of the second and third words are used
    val initials = name?.split(" ")?.filter { it.isNotBlank() }?.map { it[0] }?.let {
        // "A B C" yields "BC" and "A B" yields "B". A null or blank name yields an empty string.
        if (it.size == 1) {
            it[0].toString()
        } else {
            "${it.getOrNull(1) ?: ""}${it.getOrNull(2) ?: ""}"
        }
    } ?: ""
    return Suggestion.UserSuggestion(
        id = id,
        name = name,
        avatarColor = color,
        initials = initials,
        query = query
    )
}
