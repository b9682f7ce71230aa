/*
 * Maps sort orders to integer codes and back. Lookup is by code, not by declaration order.
 */
package app.sort

enum class SortType(val type: Int) {
    BY_DATE(2),
    BY_RATING(1),
    BY_RELEVANCE(3),
    BY_VIEW_COUNT(4);

    companion object {

        /**
         * For example, fromType(2) gives BY_DATE, and an unknown code such as 0 or 7 falls back to
         * BY_RELEVANCE.
         */
        fun fromType(value: Int): SortType {
            return when (value) {
                BY_RATING.type -> BY_RATING
                BY_DATE.type -> BY_DATE
                BY_RELEVANCE.type -> BY_RELEVANCE
                BY_VIEW_COUNT.type -> BY_VIEW_COUNT
                else -> BY_RELEVANCE
            }
        }
    }
}
