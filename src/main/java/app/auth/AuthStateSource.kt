/*
 * Read side of authentication: the stored auth state and any auto-login that is kept.
 */
package app.auth

/**
 * Provides the information about auth state.
 */
interface AuthStateSource {
    /**
     * Returns current state of auth user.
     */
    fun getAuthState(): AuthState

    /**
     * Returns true if a valid auto-login of a user is stored, otherwise false.
     */
    fun hasAutoLogin(): Boolean
    /**
     * Describes who would be logged in automatically, if anyone.
     */
    fun getAutoLoginData(): AutoLoginData
}
