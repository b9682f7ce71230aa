/*
 * Holds the ids, auth token and user type of one session; empty() builds a placeholder with zero
 * ids, empty strings and GUEST type.
 */
package app.di3

import ru.telralor.mes.api2.Profiles

data class UserSessionData(
    val userId: Int,
    val profileId: Int,
    @Volatile var authToken: String,
    val supportsJabber: Boolean,
    val jabberNick: String,
    val type: Profiles.UserType,
    val aupdUser: Boolean = false
) {

    /**
     * Depends only on userId being 0, so it is independent of type.
     */
    val isGuest: Boolean
        get() = userId == 0

    /**
     * A session is expired once it no longer carries an auth token: the placeholder from empty()
     * (made when no session was started) has none, and no request can be signed with it. The
     * session data holds no expiry time of its own (the server's session reply carries none).
     */
    fun isSessionExpired(): Boolean = authToken.isEmpty()

    companion object {
        @JvmStatic
        fun empty() = UserSessionData(
            userId = 0,
            profileId = 0,
            authToken = "",
            supportsJabber = false,
            jabberNick = "",
            type = Profiles.UserType.GUEST
        )
    }
}
