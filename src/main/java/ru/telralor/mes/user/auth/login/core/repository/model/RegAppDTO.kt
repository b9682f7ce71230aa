/*
 * Carries three non-null strings that Gson writes as JSON under software_id, device_type and
 * software_statement.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegAppDTO(
    @SerializedName("software_id") val softwareId: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("software_statement") val softwareStatement: String,
)
