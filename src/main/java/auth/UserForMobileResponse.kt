/*
 * Top-level wrapper holding the optional authentication response for a mobile user.
 */
package auth

import e9.c_2

data class UserForMobileResponse(
    @c_2("user_authentication_for_mobile_response")
    val userAuthenticationForMobileResponse: UserAuthenticationForMobileResponse? = null
)
