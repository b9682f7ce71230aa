/*
 * Persists one deep-link record (user id, profile id, auth token, back URL) in SharedPreferences
 * under four fixed keys and reads it back. saveLink writes all four fields in one editor batch,
 * and clearLink removes all four together, so the keys are meant to exist as a set. getLink treats
 * the user-id key alone as the marker that a record exists. Both writers use apply(), so the
 * changes are written to disk asynchronously.
 */
package app.deeplink

import android.content.SharedPreferences
import preferences.getStringOrDefault

class DeepLinkStorage(private val preferences: SharedPreferences) {
    companion object {
        private const val DEEPLINK_USER_ID_KEY = "DEEPLINK_USER_ID_KEY"
        private const val DEEPLINK_PROFILE_ID_KEY = "DEEPLINK_PROFILE_ID_KEY"
        private const val DEEPLINK_AUTH_TOKEN_KEY = "DEEPLINK_AUTH_TOKEN_KEY"
        private const val DEEPLINK_BACK_URL_KEY = "DEEPLINK_BACK_URL_KEY"
    }

    data class DeepLinkModel(
        val userId: Int,
        val profileId: Int,
        val authToken: String,
        val deepLinkBackUrl: String
    ) {
        /**
         * The back URL is not checked. A record whose ids were read back as the default 0 always
         * counts as invalid.
         */
        val isValid: Boolean
            get() = profileId > 0 && userId > 0 && !authToken.isBlank()
    }

    /**
     * Only the user-id key is tested. If just that key was stored, profile id reads as 0, so
     * isValid is false.
     */
    fun getLink(): DeepLinkModel? =
        if (preferences.contains(DEEPLINK_USER_ID_KEY)) {
            DeepLinkModel(
                preferences.getInt(DEEPLINK_USER_ID_KEY, 0),
                preferences.getInt(DEEPLINK_PROFILE_ID_KEY, 0),
                preferences.getStringOrDefault(DEEPLINK_AUTH_TOKEN_KEY),
                preferences.getStringOrDefault(DEEPLINK_BACK_URL_KEY)
            )
        } else null

    fun clearLink() {
        preferences.edit().apply {
            remove(DEEPLINK_USER_ID_KEY)
            remove(DEEPLINK_PROFILE_ID_KEY)
            remove(DEEPLINK_AUTH_TOKEN_KEY)
            remove(DEEPLINK_BACK_URL_KEY)
            apply()
        }
    }

    fun saveLink(link: DeepLinkModel) {
        preferences.edit().apply {
            putInt(DEEPLINK_USER_ID_KEY, link.userId)
            putInt(DEEPLINK_PROFILE_ID_KEY, link.profileId)
            putString(DEEPLINK_AUTH_TOKEN_KEY, link.authToken)
            putString(DEEPLINK_BACK_URL_KEY, link.deepLinkBackUrl)
            apply()
        }
    }
}
