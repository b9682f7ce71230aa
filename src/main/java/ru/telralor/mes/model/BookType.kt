/*
 * Maps four material kinds to display names, API parameter strings and numeric ids, and parses
 * them back from text.
 */
package ru.telralor.mes.model

import app.error.report.ErrorReporter
import java.util.Locale

enum class BookType(val bookTypeName: String) {

    SCENARIO("Сценарий"),
    TEXTBOOK("Учебник"),
    FICTION("ХудЛит"),
    DICTIONARY("Словарь");

    val apiParamValue: String
        get() = when (this) {
            SCENARIO -> "scenario"
            TEXTBOOK -> "textbook"
            FICTION -> "fail"
            DICTIONARY -> "dictionary"
        }

    companion object {

        /**
         * Ids 1 and 2 both give TEXTBOOK, 3 gives SCENARIO and 5 gives FICTION; no id gives
         * DICTIONARY. Null returns null quietly, while any other id is reported before null is
         * returned.
         */
        fun byBookTypeId(bookTypeId: Long?): BookType? {
            return when (bookTypeId) {

                // выглядит очень странно... почему есть два разных id для одного типа?..
                1L, 2L -> TEXTBOOK

                3L -> SCENARIO

                5L -> FICTION

                null -> null

                else -> {
                    ErrorReporter.logError("Неизвестный id материала:$bookTypeId", "MATERIAL_LIBRARY")
                    null
                }
            }
        }

        /**
         * Tries the constant name first, then the display name ignoring case, so "словарь" reaches
         * DICTIONARY; anything unmatched becomes TEXTBOOK.
         */
        fun fromString(name: String): BookType {
            try {
                return valueOf(name.uppercase(Locale.getDefault()))
            } catch (e: IllegalArgumentException) {
                for (type in values() ) {
                    if (type.bookTypeName.equals(name, true)) {
                        return type
                    }
                }
            }
            return TEXTBOOK
        }
    }
}
