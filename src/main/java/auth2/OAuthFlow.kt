/*
 * The portal (OAuth) sign-in flow as the login screen and the profile screen use it: register the
 * app instance, build the authorisation URL, take the code from the redirect, exchange it for an
 * access marker and that for the session token, and log out or forget the registration.
 *
 * Only the contract is written here: the implementation talks to the sign-in service (through
 * app.auth.repository.AuthRepository), which is not rebuilt in this tree.
 */
package auth2

import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.user.auth.login.core.repository.model.AccessMarkerDTO
import ru.telralor.mes.user.auth.login.core.repository.model.AppInstanceInfo

interface OAuthFlow {
    /** True once this app instance is registered with the portal. */
    fun isRegistered(): Boolean

    fun registerAppInstance(): Single<AppInstanceInfo>

    fun getAuthUrl(appInstanceInfo: AppInstanceInfo): String

    /** The authorisation code in a redirect URL, or null when it has none. */
    fun extractAuthCode(url: String): String?

    fun exchangeAuthCode(code: String): Single<AccessMarkerDTO>

    fun refreshAccessMarker(): Single<AccessMarkerDTO>

    /** The session token for an access token. */
    fun requestToken(accessToken: String): Single<String>

    fun logout(): Completable

    fun resetAuth()

    fun clearSession()
}
