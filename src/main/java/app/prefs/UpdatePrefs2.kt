/*
 * Stores the startup-update permission and a saved version number in a separate file named
 * prefs_updates, not in the default preferences used by ThemePrefs and DownloadPrefs.
 */
package app.prefs

import android.content.Context

/**
 * Хранит настройки обновлений
 * Разрешено ли обновление при старте приложения
 */
class UpdatePrefs2(context: Context) : BasePrefs(context, "prefs_updates") {

    fun isStartupUpdatesEnabled(): Boolean {
        // Startup updates count as allowed until false is explicitly stored.
        return getPrefs().getBoolean(KEY_STARTUP_UPDATES, true)
    }

    fun setStartupUpdatesEnabled(value: Boolean) {
        val editor = getPrefs().edit()
        editor.putBoolean(KEY_STARTUP_UPDATES, value)
        editor.apply()
    }

    /** @return сохранённую версию или defaultValue (по умолчанию 0),
     * если версия еще не хранилась */
    fun version(defaultValue: Int = 0): Int {
        // A caller can pass its own fallback. For example, version(-1) tells a version that was
        // never stored apart from a stored 0.
        return getPrefs().getInt(KEY_VERSION, defaultValue)
    }

    fun setVersion(version: Int) {
        val editor = getPrefs().edit()
        editor.putInt(KEY_VERSION, version)
        editor.apply()
    }

    companion object {
        private val KEY_STARTUP_UPDATES = "pref_startup_updates" // разрешена ли проверка обновлений при старте приложения
        private val KEY_VERSION = "pref_version"
    }

}
