/*
 * Value identifying a textbook paragraph; the secondary constructor sets materialId to 0.
 */
package ru.telralor.mes

data class BookParagraph constructor(
    val textBookId: Int = 0,
    val materialId: Long = 0L,
    val paragraphPath: String? = null
) {
    constructor(textBookId: Int, paragraphPath: String?) : this(textBookId, 0L, paragraphPath)
}
