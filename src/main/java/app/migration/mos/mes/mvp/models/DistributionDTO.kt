/*
 * Maps a JSON list of variants, each pairing a variant_id with the user ids found under "users".
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DistributionDTO(

    @SerializedName("variants")
    val variants: List<VariantDTO> = ArrayList()
) {
    /**
     * All parameters have defaults, so a missing key leaves 0 or an empty list.
     */
    @Keep
    data class VariantDTO(

        @SerializedName("variant_id")
        val variantId: Int = 0,

        @SerializedName("users")
        val childIds: List<Int> = ArrayList()
    )
}
