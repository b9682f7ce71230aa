/*
 * Callback contract for code that reacts to a changed user Session.
 */
package app.crashlytics

import ru.telralor.mes.user.auth.session.Session

interface SessionListener {

    fun onSessionChanged(session: Session)

}
