/*
 * Names the kinds of stored JSON records and parses a stored type name back into a constant,
 * returning UNKNOWN for any name that does not exactly match a declared constant.
 */
package app.data.json

/**
 * Типы JSON-записей, сохраняемых в [DataSource].
 *
 * Используется как [DataRecord.type].
 */
enum class DataJsonType {
    UNKNOWN,
    LOADED_BOOK,
    LOADED_BOOK_COMPONENT;

    companion object {
        /**
         * Безопасно преобразует строковое имя в [DataJsonType].
         *
         * @param value имя типа
         * @return найденный тип или [UNKNOWN]
         */
        fun fromName(value: String): DataJsonType {
            return try {
                DataJsonType.valueOf(value)
            } catch (_: IllegalArgumentException) {
                DataJsonType.UNKNOWN
            }
        }
    }
}
