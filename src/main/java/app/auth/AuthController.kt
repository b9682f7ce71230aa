/*
 * Adds writing of auth state and auto-login to AuthStateSource.
 */
package app.auth

/**
 * Controller of authorization state.
 */
interface AuthController : AuthStateSource {
    fun setAuthState(authState: AuthState)
    fun resetAutoLogin()
    fun login(profileId: Int)
}
