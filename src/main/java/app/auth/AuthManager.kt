/*
 * Keeps authorization and auto-login in LoginSettings and works out every answer from it on each
 * call, with no state of its own. login saves the profile, turns auto-login on with a two-month
 * expiry and marks the state AUTHORIZED; resetAutoLogin clears the three auto-login values but
 * leaves the auth state as it is.
 */
package app.auth

import app.config.LoginSettings
import java.util.Calendar

/**
 * Manager of authentication.
 */
class AuthManager(private val loginSettings: LoginSettings) : AuthController {
    /**
     * Reset user data, to make usual auth.
     */
    override fun resetAutoLogin() {
        with(loginSettings) {
            // A -1 expiry is already in the past, so isSessionValid fails even if auto-login were
            // turned on again.
            setAutoLoginExpiry(-1L)
            setAutoLoginEnabled(false)
            setProfileId(NO_PROFILE_ID)
        }
    }

    override fun login(profileId: Int) {
        with(loginSettings) {
            setProfileId(profileId)
            setAutoLoginEnabled(true)
            setAutoLoginExpiry(getAutoLoginExpiryDate())
        }
        setAuthState(AuthState.AUTHORIZED)
    }

    override fun getAutoLoginData(): AutoLoginData {
        // Checked in order: the USER branch rejects the guest id, so a stored -10 falls through to
        // the guest branch.
        return when {
            isAutoLoginValid() -> AutoLoginData(loginSettings.getStoredProfileId(), UserType.USER)
            isGuest() -> AutoLoginData(GUEST_PROFILE_ID, UserType.GUEST)
            else -> AutoLoginData(NO_PROFILE_ID, UserType.NONE)
        }
    }

    /**
     * Falls back to NOT_AUTHORIZED when nothing is stored; valueOf throws on text that names no
     * constant.
     */
    override fun getAuthState(): AuthState = AuthState.valueOf(
        loginSettings.getAuthState(
            AuthState.NOT_AUTHORIZED
                .name
        )
    )

    override fun setAuthState(authState: AuthState) {
        loginSettings.setAuthState(authState.name)
    }

    override fun hasAutoLogin(): Boolean {
        return getAutoLoginData().type == UserType.USER
    }

    private fun isGuest(): Boolean = isGuestStored()

    private fun isGuestStored(): Boolean {
        return loginSettings.getStoredProfileId(NO_PROFILE_ID) ==
                GUEST_PROFILE_ID
    }

    private fun isAutoLoginValid(): Boolean {
        return loginSettings.isAutoLoginEnabled() && isSessionValid() && !isGuestStored()
    }

    private fun isSessionValid(): Boolean {
        // Expiry is in epoch millis; a missing value gives -1 minus now, a negative offset.
        val expiredOffset = loginSettings.getAutoLoginExpiry(INVALID_SESSION) -
                System.currentTimeMillis()
        return expiredOffset > 0
    }

    private fun getAutoLoginExpiryDate(): Long {
        val calendar = Calendar.getInstance()
        // Expiry time for auto-login in months
        val autoLoginExpiryMonths = 2
        // Adding to MONTH carries into the year as needed and clamps the day to the length of the
        // target month.
        calendar.add(Calendar.MONTH, autoLoginExpiryMonths)
        return calendar.timeInMillis
    }

    companion object {
        private const val NO_PROFILE_ID = -10

        // A guest is stored with the same id as "no profile"
        private const val GUEST_PROFILE_ID = -10
        private const val INVALID_SESSION = -1L
    }
}
