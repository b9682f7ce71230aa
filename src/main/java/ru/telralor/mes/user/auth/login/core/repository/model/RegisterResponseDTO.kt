/*
 * Maps a JSON response named with OAuth client-registration keys into Kotlin properties through
 * Gson's SerializedName annotations. Every property is nullable and defaults to null, so keys
 * missing from the JSON stay null and each value must be checked before use.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Absent lists such as grantTypes stay null rather than empty. clientSecretExpiresAt is an Int, so
 * a number beyond Int range makes Gson fail the parse rather than wrap.
 */
@Keep
data class RegisterResponseDTO(
    @SerializedName("grant_types") val grantTypes: List<String>? = null,
    @SerializedName("device_type") val deviceType: String? = null,
    @SerializedName("redirect_uris") val redirectUris: List<String>? = null,
    @SerializedName("token_endpoint_auth_method") val tokenEndpointAuthMethod: String? = null,
    @SerializedName("software_id") val softwareId: String? = null,
    @SerializedName("client_secret_expires_at") val clientSecretExpiresAt: Int? = null,
    @SerializedName("scope") val scope: String? = null,
    @SerializedName("software_version") val softwareVersion: String? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("client_secret") val clientSecret: String? = null,
    @SerializedName("registration_access_token") val registrationAccessToken: String? = null,
    @SerializedName("registration_client_uri") val registrationClientUri: String? = null,
    @SerializedName("response_types") val responseTypes: List<String>? = null
)
