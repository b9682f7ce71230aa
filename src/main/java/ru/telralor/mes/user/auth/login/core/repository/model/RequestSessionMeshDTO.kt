/*
 * Wraps one non-null string that Gson writes under the JSON key auth_token.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestSessionMeshDTO(
    @SerializedName("auth_token") val authToken: String,
)
