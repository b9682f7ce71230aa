/*
 * Result of a mobile user authentication: tokens, identifiers, the outcome and nested request
 * parameters. Every field is optional and defaults to null when absent.
 */
package auth

import com.google.gson.annotations.SerializedName

data class UserAuthenticationForMobileResponse(
    @SerializedName("mesh_access_token")
    val meshAccessToken: String? = null,
    @SerializedName("mesh_id")
    val meshId: String? = null,
    @SerializedName("user_authentication_result")
    val userAuthenticationResult: String? = null,
    @SerializedName("request_parameters")
    val requestParameters: RequestParameters? = null,
    @SerializedName("sso_id")
    val ssoId: String? = null,
    @SerializedName("obr_id")
    val obrId: Int? = null
)
