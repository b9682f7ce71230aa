/*
 * Request body that Gson writes as a single object under the key
 * user_authentication_for_mobile_request.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthMeshRequest(
    @SerializedName(value = "user_authentication_for_mobile_request")
    val userAuthenticationForMobileRequest: UserAuthenticationForMobileRequest)
