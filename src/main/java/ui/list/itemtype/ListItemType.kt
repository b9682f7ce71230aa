/*
 * Lists the kinds of list item, each with a fixed integer code, and maps codes back to kinds.
 */
package ui.list.itemtype

enum class ListItemType(
        val value: Int
) {

    /**
     * Собственные
     */
    OWN(0),

    /**
     * Системные
     */
    SYSTEM(1),

    /**
     * Элемент списка заголовка
     */
    TITLE(2),

    /**
     * Фильтр - Опубликованные
     */
    FILTER_PUBLISHED(3),

    /**
     * Фильтр - Неопубликованные
     */
    FILTER_NOT_PUBLISHED(4),

    /**
     * Разделитель списка
     */
    SEPARATOR(5);

    companion object {

        fun fromValue(value: Int): ListItemType {

            // Any code outside 1 to 5 falls back to OWN, so 0, 7 and -1 all give OWN.
            return when (value) {

                1 -> SYSTEM

                2 -> TITLE

                3 -> FILTER_PUBLISHED

                4 -> FILTER_NOT_PUBLISHED

                5 -> SEPARATOR

                else -> OWN
            }
        }
    }
}
