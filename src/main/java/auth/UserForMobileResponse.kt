/*
 * Top-level wrapper holding the optional authentication response for a mobile user.
 */
package auth

import com.google.gson.annotations.SerializedName

data class UserForMobileResponse(
    @SerializedName("user_authentication_for_mobile_response")
    val userAuthenticationForMobileResponse: UserAuthenticationForMobileResponse? = null
)
