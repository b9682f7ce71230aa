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
