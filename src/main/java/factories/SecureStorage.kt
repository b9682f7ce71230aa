/*
 * Private key-value store for the app's sign-in registration data: values are saved and read
 * back as strings under an alias, in an app-private SharedPreferences file. An alias never saved
 * reads as null.
 */
package factories

import android.content.Context

class SecureStorage(context: Context) {

    private val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun save(alias: String, value: String) {
        preferences.edit().putString(alias, value).apply()
    }

    fun getPreferenceAsString(alias: String): String? = preferences.getString(alias, null)

    private companion object {
        const val FILE_NAME = "secure_storage"
    }
}
