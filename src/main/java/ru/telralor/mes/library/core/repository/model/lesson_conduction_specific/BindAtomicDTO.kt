/*
 * Gson model of a bound atomic material: shared key, id and type plus a raw file string.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Kept from code shrinking so Gson can still map it.
 */
@Keep
data class BindAtomicDTO(
    @SerializedName("key")
    override val key: String?,
    @SerializedName("material_id")
    override val materialId: Long?,
    @SerializedName("material_type")
    override val materialType: MaterialType?,
    @SerializedName("file")
    val file: String?
) : UsedMaterialDTO()
