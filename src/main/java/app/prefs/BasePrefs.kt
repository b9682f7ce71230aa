/*
 * Gives subclasses a single SharedPreferences instance, chosen once at construction: a private
 * named file when a name is given, otherwise the app's default preferences.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

abstract class BasePrefs(context: Context, name: String? = null) {

    @get:JvmName("sharedPreferences")
    protected val prefs: SharedPreferences =
        if (name != null) context.getSharedPreferences(name, Context.MODE_PRIVATE)
        else PreferenceManager.getDefaultSharedPreferences(context)

    protected fun getPrefs(): SharedPreferences {
        return prefs
    }
}
