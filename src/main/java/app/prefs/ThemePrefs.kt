/*
 * Keeps two dark-theme flags in the default preferences: automatic switching and forced dark
 * theme. Both read as true until something is written. Each setter releases the whole view pool
 * before writing, even when the new value equals the stored one.
 */
package app.prefs

import android.content.Context
import dependencies.ViewPoolCache

/**
 * Сохраняет настройки, принудительное включение и авто включение темной темы
 */
class ThemePrefs(context: Context) : BasePrefs(context) {

    /**
     * Возвращает true если авто переключение темы активно
     */
    var isAutoThemeEnabled: Boolean
        get() {
            // Defaults to true, so automatic switching is on until it is explicitly turned off.
            return getPrefs().getBoolean(KEY_THEME_AUTO, true)
        }
        set(value) {
            // очищаем пул элементов перед сменой темы
            ViewPoolCache.releaseAll()
            val editor = getPrefs().edit()
            editor.putBoolean(KEY_THEME_AUTO, value)
            editor.apply()
        }

    /**
     * Возвращает true если принудительное включение темы активно
     */
    var isDarkThemeForced: Boolean
        get() {
            // Also defaults to true, so on a fresh install both flags read true at the same time.
            return getPrefs().getBoolean(KEY_THEME_FORCE, true)
        }
        set(value) {
            // очищаем пул элементов перед сменой темы
            ViewPoolCache.releaseAll()
            val editor = getPrefs().edit()
            editor.putBoolean(KEY_THEME_FORCE, value)
            editor.apply()
        }

    companion object {

        private val KEY_THEME_AUTO = "auto_theme_settings" // включено ли авто переключение темной темы
        private val KEY_THEME_FORCE = "dark_theme_force"  // включена ли принудительная темная тема
    }
}
