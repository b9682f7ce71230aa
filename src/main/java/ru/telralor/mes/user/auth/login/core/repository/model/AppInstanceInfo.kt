/*
 * Client registration data read by Gson, which also builds the HTTP Basic credential from the
 * client id and secret.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppInstanceInfo(

    @SerializedName(value = "client_id")
    val clientId: String? = null,

    @SerializedName(value = "client_secret")
    val clientSecret: String? = null,

    @SerializedName(value = "registration_access_token")
    val registrationAccessToken: String? = null,

    @SerializedName(value = "registration_client_uri")
    val registrationClientUri: String? = null,

    @SerializedName(value = "redirect_uris")
    val redirectUris: List<String>? = null
) {

    /**
     * Joins id and secret with a colon and Base64-encodes the result in URL-safe form without
     * padding. For example, "a" and "b" give "a:b", then "Basic YTpi". A null field is rendered as
     * the text "null", so check isNotEmpty first.
     */
    val basicAuthorization: String
        get() = Base64.encodeToString(
            "$clientId:$clientSecret".encodeToByteArray(),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        ).let { "Basic $it" }

    /**
     * Only the id and secret are checked; the token, URI and redirect list may still be null.
     */
    fun isNotEmpty(): Boolean =
        clientId != null && clientSecret != null
}
