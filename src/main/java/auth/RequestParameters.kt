/*
 * Optional access and ID tokens nested inside an authentication response.
 */
package auth

import com.google.gson.annotations.SerializedName

data class RequestParameters(
    @SerializedName("mos_access_token")
    val mosAccessToken: String? = null,
    @SerializedName("mos_id_token")
    val mosIdToken: Any? = null
)
