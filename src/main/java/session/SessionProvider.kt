/*
 * Hands out the main session held by AppSettings on every call.
 */
package session

import ru.telralor.mes.user.auth.session.Session

class SessionProvider {
    fun getSession(): Session = AppSettings.getMainSession()
}
