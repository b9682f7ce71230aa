/*
 * The login settings with the signed-in user's role as well, which ProfileSessionManager saves on
 * login and the statistics sender reads.
 */
package app.config

import android.content.SharedPreferences
import ru.telralor.mes.api2.Profiles

class LoginSettingsManager(preferences: SharedPreferences) : LoginSettings(preferences) {

    /** A stored name that names no role gives the default. */
    fun getUserType(defaultValue: Profiles.UserType): Profiles.UserType {
        val name = preferences.getString(LoginSettings.KEY_USER_TYPE, null) ?: return defaultValue
        return Profiles.UserType.values().firstOrNull { it.name == name } ?: defaultValue
    }

    fun setUserType(userType: Profiles.UserType?) {
        preferences.edit().putString(LoginSettings.KEY_USER_TYPE, userType?.name).apply()
    }

}
