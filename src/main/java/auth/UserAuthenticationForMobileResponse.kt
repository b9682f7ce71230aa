/*
 * Result of a mobile user authentication: tokens, identifiers, the outcome and nested request
 * parameters. Every field is optional and defaults to null when absent.
 */
package auth

import e9.c_2

data class UserAuthenticationForMobileResponse(
    @c_2("mesh_access_token")
    val meshAccessToken: String? = null,
    @c_2("mesh_id")
    val meshId: String? = null,
    @c_2("user_authentication_result")
    val userAuthenticationResult: String? = null,
    @c_2("request_parameters")
    val requestParameters: RequestParameters? = null,
    @c_2("sso_id")
    val ssoId: String? = null,
    @c_2("obr_id")
    val obrId: Int? = null
)
