/*
 * On each session change, passes the login to setUserId and sets it as the user_name custom key in
 * Firebase Crashlytics.
 */
package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import ru.telralor.mes.user.auth.session.Session

class CrashlyticsUserTracker : SessionListener {

    /**
     * Fetched only once, on the first session change.
     */
    private val crashlyticsHolder = lazy {
        FirebaseCrashlytics.getInstance()
    }

    override fun onSessionChanged(session: Session) {
        getCrashlytics().setUserId(session.login)
        getCrashlytics().setCustomKey("user_name", session.login)
    }

    private fun getCrashlytics() =
            crashlyticsHolder.value
}
