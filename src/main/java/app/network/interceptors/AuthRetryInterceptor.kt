/*
 * Holds each request until any running session refresh ends. On a 401 from a non-session call, it
 * starts a refresh, waits for it, and resends once if the token was updated.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import ru.telralor.mes.api.AuthRefresher
import java.net.HttpURLConnection

/**
 * Этот Interceptor обменивает невалидный токен авторизации на валидный и повторяет запрос.
 */
class AuthRetryInterceptor(
    private val authRefresher: AuthRefresher
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        authRefresher.waitForRefresh(originRequest)

        val response = chain.proceed(originRequest)

        if (!authRefresher.isSessionRequest(originRequest) && response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            authRefresher.refreshSession()
            authRefresher.waitForRefresh(originRequest)

            if (authRefresher.isTokenUpdated) {
                // The 401 response is closed before the retry, and the retry's response is
                // returned as it is.
                response.close()
                return chain.proceed(originRequest)
            }
        }

        return response
    }
}
