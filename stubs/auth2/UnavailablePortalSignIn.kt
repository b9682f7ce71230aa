/*
 * Stand-in for the portal (OAuth) sign-in service, which is not rebuilt here: the app instance is
 * never registered, every request to the portal fails with PortalSignInUnavailable, and logging out
 * or forgetting the registration has nothing to undo. Sign-in by login and password does not go
 * through it.
 */
package auth2

import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.user.auth.login.core.repository.model.AccessMarkerDTO
import ru.telralor.mes.user.auth.login.core.repository.model.AppInstanceInfo

class UnavailablePortalSignIn : OAuthFlow {

    class PortalSignInUnavailable : IllegalStateException("portal sign-in is not available")

    override fun isRegistered(): Boolean = false

    override fun registerAppInstance(): Single<AppInstanceInfo> = Single.error(PortalSignInUnavailable())

    override fun getAuthUrl(appInstanceInfo: AppInstanceInfo): String = ""

    override fun extractAuthCode(url: String): String? = null

    override fun exchangeAuthCode(code: String): Single<AccessMarkerDTO> = Single.error(PortalSignInUnavailable())

    override fun refreshAccessMarker(): Single<AccessMarkerDTO> = Single.error(PortalSignInUnavailable())

    override fun requestToken(accessToken: String): Single<String> = Single.error(PortalSignInUnavailable())

    override fun logout(): Completable = Completable.complete()

    override fun resetAuth() {}

    override fun clearSession() {}
}
