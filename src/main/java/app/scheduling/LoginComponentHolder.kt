/*
 * Holds at most one LoginComponent taken from the app component. initComponent must succeed before
 * getComponent returns non-null, and destroyComponent clears it so that another can be created.
 */
package app.scheduling

import app.di5.LoginComponent
import app.logging.AppLogger
import ru.telralor.mes.app.App

class LoginComponentHolder {

    @Volatile
    private var loginComponent: LoginComponent? = null

    /**
     * Synchronized so two callers cannot both see null and each assign; a call made while a
     * component exists logs an error, keeps the old one and returns false.
     */
    @Synchronized
    fun initComponent(): Boolean {
        if (loginComponent != null) {
            AppLogger.error("Сначала нужно вызвать destroy() для уничтожения LoginComponent", "SESSION")

            return false
        }

        loginComponent = App.getAppComponent().loginComponent

        return true
    }

    fun destroyComponent(): Boolean {
        if (loginComponent == null) {
            AppLogger.warn("Попытка уничтожить несуществующий LoginComponent", "SESSION")
            return false
        }

        loginComponent = null

        return true
    }

    fun getComponent(): LoginComponent? = loginComponent
}
