/*
 * Holds a user's first, last and middle names from JSON, and each name defaults to an empty string
 * rather than null.
 */
package app.migration.mos.mes.mvp.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserDTO(
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("middle_name") val middleName: String = "",
)
