/*
 * Carries a login and two password-hash strings, all non-null, which Gson writes under login,
 * password_hash and password_hash2.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestSessionDTO(
    @SerializedName("login") val login: String,
    @SerializedName("password_hash") val passwordHash: String,
    @SerializedName("password_hash2") val passwordHash2: String,
)
