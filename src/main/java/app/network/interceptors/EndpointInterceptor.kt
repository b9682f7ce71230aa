/*
 * Sends each request to the real scheme and host chosen by its endpoint-domain header, strips that
 * header, and adds session auth cookies to EOM-marked calls. Any header value other than "2", or
 * no header at all, selects the EJD host.
 */
package app.network.interceptors

import factory.StandStorage
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.telralor.mes.user.auth.session.Session
import session.SessionProvider

/**
 * Для запросов с фейковым хостом авторизует и подставляет правильный endpoint.
 */
class EndpointInterceptor(
    private val standStorage: StandStorage,
    private val mainSessionProvider: SessionProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val endpoint = getEndpointByFakeHost(request)
        val url = request.url.newBuilder()
            .scheme(endpoint.first)
            .host(endpoint.second)
            .build()
        return chain.proceed(request.newBuilder().apply {
            url(url)
            removeHeader(FAKE_HOST_HEADER)
            // The session is read on every request, so a refreshed token is used by the next call.
            val session: Session = mainSessionProvider.getSession()
            val authToken = session.getAuthenticationToken()
            val profileId = session.getProfileId()
            // Checks the original request, because the marker header has already been removed from
            // the builder above.
            if (authToken != null && isEomRequest(request)) {
                addHeader("Cookie", "auth_token=$authToken; profile_id=$profileId")
            }
        }.build())
    }

    /**
     * Returns a (scheme, host) pair, which intercept reads as first and second.
     */
    private fun getEndpointByFakeHost(request: Request): Pair<String, String> {
        val isEomRequest = FAKE_HOST_EOM == request.header(FAKE_HOST_HEADER)
        return if (isEomRequest) {
            standStorage.getServerConfig().getEomSchemeAndHost()
        } else {
            standStorage.getServerConfig().getEjdSchemeAndHost()
        }
    }

    private fun isEomRequest(request: Request) =
        FAKE_HOST_EOM == request.header(FAKE_HOST_HEADER)

    companion object {
        private const val FAKE_HOST_HEADER = "Endpoint-domain"
        private const val FAKE_HOST_EOM = "2"
    }
}
