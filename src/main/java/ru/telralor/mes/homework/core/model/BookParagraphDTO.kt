/*
 * A book paragraph with a title, a path and a list of ParagraphDTO elements, which is empty by
 * default.
 */
package ru.telralor.mes.homework.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class BookParagraphDTO(
    @SerializedName("title")
    @Expose
    var title: String? = null,

    @SerializedName("path")
    @Expose
    var path: String? = null,

    @SerializedName("elements")
    @Expose
    val elements: List<ParagraphDTO> = mutableListOf(),
)
