/*
 * Optional access and ID tokens nested inside an authentication response.
 */
package auth

import e9.c_2

data class RequestParameters(
    @c_2("mos_access_token")
    val mosAccessToken: String? = null,
    @c_2("mos_id_token")
    val mosIdToken: Any? = null
)
