/*
 * Checks that AuthCookieInterceptor adds an aid cookie only after setAid is called, including when
 * the aid is zero.
 */
package app.network.interceptors

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AuthCookieInterceptorTest {

    /** Sends one request through the interceptor; the last interceptor answers, so nothing leaves the machine. */
    private fun send(interceptor: AuthCookieInterceptor): Request {
        // The answering interceptor writes this on the calling thread, since execute is
        // synchronous.
        var seen: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor { chain ->
                seen = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("".toResponseBody()).build()
            }
            .build()
        // The response is closed so that its empty body is released.
        client.newCall(Request.Builder().url("http://localhost/api/groups").build()).execute().close()
        return seen!!
    }

    @Test
    fun cookieIsSentOnlyOnceAnAidIsSetIncludingZero() {
        val interceptor = AuthCookieInterceptor()
        assertNull(send(interceptor).header("Cookie"))

        // Zero is not treated as unset: the header reads aid=0.
        interceptor.setAid(0)
        assertEquals("aid=0", send(interceptor).header("Cookie"))

        interceptor.setAid(1234)
        // A later setAid replaces the value rather than adding a second cookie.
        assertEquals("aid=1234", send(interceptor).header("Cookie"))
    }
}
