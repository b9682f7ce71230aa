/*
 * Gson request body asking for folder information on a batch of materials under the materials key.
 */
package ru.telralor.mes.library.detail.sharing.core.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class MaterialsFoldersInfoRequestDTO(
    @field:Expose
    @field:SerializedName("materials")
    val materials: List<MaterialInfoDTO>,
) {

    /**
     * Each entry is serialized as an object with id and type keys, the same keys
     * WellaTraInfoDTO reads back.
     */
    @Keep
    class MaterialInfoDTO(
        @Expose
        @SerializedName("id")
        val materialId: Long,
        @Expose
        @SerializedName("type")
        val materialType: String
    )
}
