/*
 * A book paragraph with a title, a path and a list of ParagraphDTO elements, which is empty by
 * default.
 */
package ru.telralor.mes.homework.core.model

import androidx.annotation.Keep
import e9.a_2
import e9.c_2

@Keep
data class BookParagraphDTO(
    @c_2("title")
    @a_2
    var title: String? = null,

    @c_2("path")
    @a_2
    var path: String? = null,

    @c_2("elements")
    @a_2
    val elements: List<ParagraphDTO> = mutableListOf(),
)
