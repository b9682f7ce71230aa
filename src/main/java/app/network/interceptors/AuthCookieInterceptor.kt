/*
 * Adds an aid cookie to every outgoing request once setAid has stored a non-negative id; before
 * that, requests pass through unchanged.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Добавляет "cookie: aid=XXX" в запросы, если aid задан.
 */
class AuthCookieInterceptor : Interceptor {
    /**
     * Volatile so that a value written by setAid is seen by the threads running calls; -1 means
     * unset, so an aid of 0 is still sent.
     */
    @Volatile
    private var aid = -1L

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder().apply {
                if (aid > -1) {
                    addHeader("Cookie", "aid=$aid")
                }
            }.build()
        )
    }

    fun setAid(aid: Long) {
        this.aid = aid
    }
}
