/*
 * Turns text into lowercase words so search input and material fields compare word for word.
 */
package app.library.sort

import ru.telralor.mes.library.core.repository.model.MaterialDTO
import java.util.Locale

private fun addWords(list: MutableList<String>, text: String?) {
    if (text != null && !text.isBlank()) {
        list.addAll(splitWords(text))
    }
}

fun MaterialDTO.extractSearchWords(): List<String> {
    val words = mutableListOf<String>()
    addWords(words, name)
    addWords(words, author)
    addWords(words, userName)
    addWords(words, description)
    addWords(words, publisherName)
    return words
}

private fun splitWords(text: String?): List<String> {
    // Splitting on single whitespace characters leaves empty pieces between consecutive spaces;
    // the blank filter drops them.
    return text?.split("\\s".toRegex())?.map {
        it.trim().lowercase(Locale.getDefault())
    }?.filter { word ->
        !word.isBlank()
    } ?: emptyList()
}

fun tokenize(text: String?): List<String> {
    return splitWords(text)
}
