/*
 * Login settings kept in SharedPreferences: the signed-in profile and user, the auth state
 * name, and the auto-login flag with its expiry time (epoch millis). Every getter takes the value
 * to return when nothing is stored.
 */
package app.config

import android.content.SharedPreferences

open class LoginSettings(protected val preferences: SharedPreferences) {

    fun getStoredProfileId(defaultValue: Int = NO_VALUE): Int =
        preferences.getInt(KEY_PROFILE_ID, defaultValue)

    fun getProfileId(defaultValue: Int): Int = getStoredProfileId(defaultValue)

    fun setProfileId(profileId: Int) {
        preferences.edit().putInt(KEY_PROFILE_ID, profileId).apply()
    }

    fun getUserId(defaultValue: Int): Int = preferences.getInt(KEY_USER_ID, defaultValue)

    fun setUserId(userId: Int) {
        preferences.edit().putInt(KEY_USER_ID, userId).apply()
    }

    fun getAuthState(defaultValue: String): String =
        preferences.getString(KEY_AUTH_STATE, null) ?: defaultValue

    fun setAuthState(authState: String) {
        preferences.edit().putString(KEY_AUTH_STATE, authState).apply()
    }

    fun isAutoLoginEnabled(): Boolean = preferences.getBoolean(KEY_AUTO_LOGIN, false)

    fun setAutoLoginEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_AUTO_LOGIN, enabled).apply()
    }

    fun getAutoLoginExpiry(defaultValue: Long): Long =
        preferences.getLong(KEY_AUTO_LOGIN_EXPIRY, defaultValue)

    fun setAutoLoginExpiry(expiry: Long) {
        preferences.edit().putLong(KEY_AUTO_LOGIN_EXPIRY, expiry).apply()
    }

    companion object {
        private const val NO_VALUE = -1
        private const val KEY_PROFILE_ID = "login_profile_id"
        private const val KEY_USER_ID = "login_user_id"
        const val KEY_USER_TYPE = "login_user_type"
        private const val KEY_AUTH_STATE = "login_auth_state"
        private const val KEY_AUTO_LOGIN = "login_auto_login_enabled"
        private const val KEY_AUTO_LOGIN_EXPIRY = "login_auto_login_expiry"
    }
}
