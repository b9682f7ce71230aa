/*
 * Hands out the main session held by AppSettings on every call. A Java class, so Kotlin callers
 * reach it both as sessionProvider.session and as sessionProvider.getSession().
 */
package session;

import ru.telralor.mes.user.auth.session.Session;

public class SessionProvider {
    public Session getSession() {
        return AppSettings.getMainSession();
    }
}
