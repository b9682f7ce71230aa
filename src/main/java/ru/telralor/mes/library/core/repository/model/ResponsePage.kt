/*
 * Paging block of a list response read by Gson, giving page number and size alongside the total
 * and total_entities counts.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponsePage(
    @SerializedName("number")
    val number: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("total_entities")
    val total_entities: Int
)
