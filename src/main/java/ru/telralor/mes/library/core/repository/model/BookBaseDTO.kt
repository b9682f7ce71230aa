/*
 * Holds one base file of a book version; status, datfOnDiskVersion and fileDir are mutable body
 * fields, so equals, hashCode and copy ignore them.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import e9.c_2
import app.model.book.TextbookComponent

@Keep
data class BookBaseDTO constructor(
    @c_2("id") val id: Long = -1,
    @c_2("base_id") val baseId: String,
    @c_2("base_type") val type: String,
    @c_2("base_version") val version: String,
    @c_2("file_name") val fileName: String,
    @c_2("size") val size: Long,
    @c_2("required") val required: Boolean,
    @c_2("url") val url: String?
) {

    /**
     * Reset to NOT_LOADED in every copy().
     */
    var status: TextbookComponent.LoadStatus = TextbookComponent.LoadStatus.NOT_LOADED

    var datfOnDiskVersion: String = ""

    var fileDir: String = ""
}
