/*
 * Maps a numeric content type id to an enum value; null and any id other than 1 or 2 give
 * Undefined.
 */
package ru.telralor.mes.library.core.repository.model

enum class BookContentType {
    Undefined,
    Datf,
    Epub;

    companion object {
        fun getById(id: Long?): BookContentType {
            return when (id) {
                1L -> Datf
                2L -> Epub
                // unknown
                else -> Undefined
            }
        }
    }
}
