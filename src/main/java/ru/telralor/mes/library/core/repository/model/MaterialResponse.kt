/*
 * Paged search result, a SearchMaterialDTO list with ResponsePage metadata, both null when absent.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialResponse(
    @SerializedName("data")
    val data: List<SearchMaterialDTO>?,
    @SerializedName("page")
    val page: ResponsePage?
)
