/*
 * Manages the lifetime of a single session PresenterComponent, created from the app component with
 * a JabberModule built from the user's session data. The QueueHandler is shared by delayed
 * teardown and creation. createSession cancels any pending delayed destroy first. destroySession
 * sets the component's session-destroyed flag to true before dropping the reference. Every call that finds the
 * wrong state logs and returns false instead of throwing.
 */
package app.scheduling

import app.di5.PresenterComponent
import app.di6.JabberModule
import app.logging.AppLogger
import ru.telralor.mes.api2.jabber.QueueHandler
import ru.telralor.mes.app.App
import app.di3.UserSessionData

class SessionComponentHolder(private val destroyWithDelayHandler: QueueHandler) {

    @Volatile
    private var sessionComponent: PresenterComponent? = null

    fun createSession(userSessionData: UserSessionData): Boolean {
        // Cancelling first keeps a session that was scheduled for delayed destroy. If that session
        // still exists, the call then fails and the session stays.
        destroyWithDelayHandler.removeAllActions()

        if (sessionComponent != null) {
            AppLogger.error("Сначала нужно вызвать destroy() для уничтожения SessionComponent", "SESSION")
            return false
        }

        sessionComponent = App.getAppComponent().createPresenterComponent(
            JabberModule(userSessionData)
        )

        return true
    }

    fun destroySession(): Boolean {
        val component = sessionComponent

        if (component == null) {
            AppLogger.warn("Попытка уничтожить несуществующий SessionComponent", "SESSION")
            return false
        }

        // The flag is set while the component is still reachable, before the field is
        // cleared.
        component.booleanValue.value = true
        sessionComponent = null

        return true
    }

    fun destroySessionWithDelay(delay: Long) {
        // The posted action calls destroySession later, so it returns false and only warns if the
        // session is already gone.
        destroyWithDelayHandler.postDelayed({
            destroySession()
        }, delay)
    }

    fun getSessionComponent(): PresenterComponent? = sessionComponent
}
