/*
 * Builds the lowercase word tags used by text search, for both materials and queries.
 */
package app.materials5

import ru.telralor.mes.library.core.repository.model.SearchMaterialDTO
import java.util.Locale

private fun addTokens(tokens: MutableList<String>, value: String?): Unit? {
    return value?.let { strValue ->
        if (!strValue.isBlank()) {
            tokens.addAll(splitLowercaseWords(strValue))
        }
    }
}

fun SearchMaterialDTO.tagsOf(): List<String> {
    val tokens: MutableList<String> = mutableListOf()
    addTokens(tokens, name)
    addTokens(tokens, author)
    addTokens(tokens, userName)
    addTokens(tokens, description)
    addTokens(tokens, publisherName)
    return tokens
}

private fun splitLowercaseWords(value: String?): List<String> {
    return value?.let {
        // Splitting on each whitespace character leaves empty pieces between repeated spaces, and
        // the filter drops them: "Big  Book" gives big and book.
        Regex("\\s").split(it, 0).map { item -> item.trim().toString().lowercase(Locale.getDefault()) }
            .filter { s -> !s.isBlank() }
    }.orEmpty()
}

/**
 * Uses the same tokenizing as tagsOf, so query words compare directly with material tags.
 */
fun splitTags(tags: String?): List<String> {
    return splitLowercaseWords(tags)
}
