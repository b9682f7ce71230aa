/*
 * Records when the update description window was last shown and for which user, in the shared
 * preferences from BasePrefs. Writes go through apply and are not waited for. Both getters return
 * 0 when nothing is stored, so a stored 0 reads the same as no record.
 */
package app.prefs

import android.content.Context

/** Сохранение настроек/текстов для Update */
class UpdatePrefs(context: Context) : BasePrefs(context) {

    /** Сохранение текущего времени, когда окошко с описанием объновления показано */
    fun markShownNow() {
        val editor = prefs.edit()
        editor.putLong(KEY_LAST_UPDATE_SHOW_TIME, System.currentTimeMillis())
        editor.apply()
    }

    /** Сохранение id пользователя, когда окошко с описанием обновления показано */
    fun saveShownUser(userId: Int) {
        val editor = prefs.edit()
        editor.putInt(KEY_LAST_UPDATE_SHOW_USER, userId)
        editor.apply()
    }

    /** Получение времени последнего показа окошка с описанием обновления */
    fun getShowTime(): Long {
        return prefs.getLong(KEY_LAST_UPDATE_SHOW_TIME, 0)
    }

    /** Получение id пользователя последнего показа окошка с описанием обновления */
    fun getShownUser(): Int {
        return prefs.getInt(KEY_LAST_UPDATE_SHOW_USER, 0)
    }

    companion object {
        private const val KEY_LAST_UPDATE_SHOW_TIME = "LAST_UPDATE_SHOW_TIME"
        private const val KEY_LAST_UPDATE_SHOW_USER = "LAST_UPDATE_SHOW_USER"
    }
}
