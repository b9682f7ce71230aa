/*
 * Pairs a response id with its GeneratedVariant list; missing keys default to 0 and an empty list.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.testing_system.GeneratedVariant

@Keep
data class GeneratedVariantResponseDTO(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("variants")
    val variants: List<GeneratedVariant> = ArrayList()
)
