/*
 * An OkHttp interceptor that stamps each request with identity headers from the current main
 * session, and passes it on unchanged when there is no auth token. On requests other than session
 * calls, it also adds a Udacl header derived from a user type. That type comes from the first
 * source that yields one: the contact, the current profile, or the first valid session profile.
 */
package app.network.auth

import app.logging.AppLogger
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.util.getUdaclHeader
import ru.telralor.mes.user.auth.session.Session
import session.AppSettings

class AuthHeaderInterceptor : Interceptor {

    private fun addUdaclHeader(type: Profiles.UserType, builder: Request.Builder): okhttp3.Request.Builder {
        return builder.header("Udacl", getUdaclHeader(type))
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val originalRequest = chain.request()
        var requestBuilder: Request.Builder = originalRequest.newBuilder()
        // The session is read on every request, so the headers follow whichever session is current
        // at send time.
        val session: Session = AppSettings.getMainSession()
        val authToken = session.authenticationToken
        authToken?.let {
            // Request.Builder.header replaces any existing value with the same name, so headers
            // the caller set are overwritten.
            requestBuilder.header("Profile-Id", session.profileId.toString())
                .header("User-Id", session.userId.toString())
                .header("Auth-Token", it)
            val url: String = originalRequest.url.toString()
            // This is a substring test on the whole URL, so any URL containing this path gets no
            // Udacl header.
            if (!url.contains("/api/sessions")) {
                var typeApplied = false

                session.userInfo?.contact?.type?.let { type ->
                    addUdaclHeader(type, requestBuilder)?.let {
                        requestBuilder = it
                        typeApplied = true
                    }
                }

                if (!typeApplied) {
                    // A new Throwable is passed so the log records the stack at this point.
                    // Nothing is thrown.
                    AppLogger.debug("UserInfo or Contact is null at header interceptor", Throwable(), "UDACL")

                    session.currentProfile?.let { user ->
                        user.type?.let { type ->
                            addUdaclHeader(type, requestBuilder)?.let {
                                requestBuilder = it
                                typeApplied = true
                            }
                        }
                    }
                }

                if (!typeApplied) {
                    session.validProfilesFromSession?.firstOrNull()?.let { profile ->
                        val type = Profiles.UserType.fromString(profile.type)
                        addUdaclHeader(type, requestBuilder)?.let {
                            requestBuilder = it
                            typeApplied = true
                        }
                    }
                }

                if (!typeApplied) {
                    AppLogger.debug(
                        "We can't determine profile type of User",
                        Throwable(),
                        "UDACL"
                    )
                }
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
