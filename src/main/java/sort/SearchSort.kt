/*
 * Lists the sort kinds offered in search, gives each an integer code, and converts them to and
 * from lowercase names.
 */
package sort

import java.util.Locale

/**
 * возможные виды сортировок, доступные при поиске
 */
enum class SearchSort {
    UPDATED_AT,   // последнее обновление
    TITLE_SORT,// по алфавиту
    ACCEPTED_AT,  // популярность
    RATING,       // средняя оценка
    RELEVANCE,    // по релевантности запросу
    VIEW_COUNT,   // популярности
    AVERAGE_RATING;

    /**
     * вернуть целочисленное представление типа сортировки
     */
    fun toSortType() = when (this) {
        UPDATED_AT -> 2
        TITLE_SORT -> 0
        ACCEPTED_AT -> 5
        // Two constants share code 1, so a code alone does not identify a single constant.
        RATING, AVERAGE_RATING -> 1
        RELEVANCE -> 3
        VIEW_COUNT -> 4
    }

    override fun toString(): String {
        return name.lowercase(Locale.ROOT)
    }

    companion object {
        fun parse(name: String?): SearchSort? {
            return if (name == null)
                null
            else if (name.uppercase(Locale.ROOT) in values().map { it.name })
                valueOf(name.uppercase(Locale.ROOT))
            else
                null
        }
    }
}
