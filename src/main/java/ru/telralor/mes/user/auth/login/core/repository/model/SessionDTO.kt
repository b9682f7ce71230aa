/*
 * Session that the server returns for a login (createSession, createSessionMesh, createDemoSession):
 * the authentication token, the user's id and the profiles the session opens. Gson reads it from
 * the reply and LoginDataEntity keeps it as JSON.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SessionDTO(
    @SerializedName("authentication_token")
    val authenticationToken: String,

    @SerializedName("id")
    val userId: Long,

    @SerializedName("profiles")
    val profiles: List<SessionProfileDTO>? = null,
)
