/*
 * Starts loading calendar lessons for the current profile and clears stored per-entity load
 * markers. updateProfile must run before load, because loadFromWeb reads only the cached profile.
 * When both the profile and the refresh token are present, load passes them and the manager's
 * entity callbacks to a new CalendarLessonsPresenter. Otherwise it only logs an error. The
 * companion works on its own against the default shared preferences.
 */
package app.presenter

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.calendar.CalendarLessonsPresenter
import app.content3.ProfileManager
import app.logging.AppLogger
import ru.telralor.mes.app.App
import ru.telralor.mes.model.EntityType
import ru.telralor.mes.user.model.Contact

class CalendarLessonInitDelegate(private val profileManager: ProfileManager) {

    /**
     * Null until updateProfile runs, and it may stay null if getRole2 returns none; while it is
     * null, load only logs.
     */
    private var profile: Contact? = null

    fun updateProfile() {
        profile = profileManager.role2
    }

    fun load() {
        loadFromWeb()
    }

    interface EntityCallback {
        fun <T : Any?> onListLoaded(list: List<T>, type: EntityType)

        fun onEntityUpdated(type: EntityType)

        fun <T : Any?> onListUpdated(list: List<T>, type: EntityType)
    }

    private fun loadFromWeb() {
        val prof = profile
        val sessionId = profileManager.refreshToken
        if (prof != null && sessionId != null) {
            CalendarLessonsPresenter(profileManager.entityCallbacks, prof, sessionId).load()
        } else {
            // The log shows whether a token exists but never the token's value.
            val maskedSessionId = if (sessionId != null) "***" else null
            AppLogger.error(
                "Не вызываем CalendarLessonInitDelegate.loadFromWebAsync: profile = $prof, forSessionId = $maskedSessionId",
                "CALENDAR_LESSON"
            )
        }
    }

    companion object PrefsCleaner {
        // Drops the stored per-entity update and load markers
        fun clearPreferences() {
            val preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance())
            // The key set is taken up front, and all removals go through one editor, so apply
            // commits them together.
            val keys = preferences.all.keys
            val editor: SharedPreferences.Editor = preferences.edit()
            for (key in keys) {
                if (key.startsWith("SPKEY_UPDATED_TILL_") || key.startsWith("SPKEY_ENTITY_IS_LOADED_")) {
                    editor.remove(key)
                }
            }
            editor.apply()
        }
    }
}
