/*
 * Body that AuthMeshRequest sends under user_authentication_for_mobile_request. No caller in the
 * tree builds or reads one, so it carries no fields yet.
 */
package ru.telralor.mes.user.auth.login.core.repository.model

import androidx.annotation.Keep

@Keep
class UserAuthenticationForMobileRequest
