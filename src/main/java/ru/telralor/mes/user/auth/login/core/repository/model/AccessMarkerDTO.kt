/*
 * Token response read by Gson, with each field bound to its snake_case JSON key. @Keep stops code
 * shrinking from renaming those fields.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccessMarkerDTO(

    @SerializedName(value = "id_token")
    val idToken: String,

    @SerializedName(value = "token_type")
    val tokenType: String,

    @SerializedName(value = "access_token")
    val accessToken: String,

    @SerializedName(value = "scope")
    val scope: String,

    @SerializedName(value = "expires_in")
    val expiresIn: Int)
