/*
 * Holds one base file of a book version; status, datfOnDiskVersion and fileDir are mutable body
 * fields, so equals, hashCode and copy ignore them.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.book.TextbookComponent

@Keep
data class BookBaseDTO constructor(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("base_id") val baseId: String,
    @SerializedName("base_type") val type: String,
    @SerializedName("base_version") val version: String,
    @SerializedName("file_name") val fileName: String,
    @SerializedName("size") val size: Long,
    @SerializedName("required") val required: Boolean,
    @SerializedName("url") val url: String?
) {

    /**
     * Reset to NOT_LOADED in every copy().
     */
    var status: TextbookComponent.LoadStatus = TextbookComponent.LoadStatus.NOT_LOADED

    var datfOnDiskVersion: String = ""

    var fileDir: String = ""
}
