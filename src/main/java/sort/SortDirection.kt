/*
 * Defines ascending and descending order, written as lowercase names and parsed back from them.
 */
package sort

import java.util.Locale

/**
 * возможные версии сортировки выбранного типа сортировки
 */
enum class SortDirection {
    ASC, // по возрастанию
    DESC; // по убыванию

    override fun toString(): String {
        return name.lowercase(Locale.getDefault())
    }

    companion object {
        fun parse(name: String?): SortDirection? {
            return if (name == null)
                null
            else if (name.uppercase(Locale.getDefault()) in values().map { it.name })
                valueOf(name.uppercase(Locale.getDefault()))
            else
                null
        }
    }
}
