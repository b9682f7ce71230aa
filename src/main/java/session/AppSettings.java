/*
 * Process-wide holder of the main (logged-in) user session. Login replaces it by login name,
 * logout resets it. Readers always get a session: when none is held, an empty one (no token, no
 * profiles) is created and held, so code that reads the token or profile before login sees
 * "not logged in" instead of failing.
 */
package session;

import ru.telralor.mes.user.auth.session.Session;

public final class AppSettings {

    private static Session mainSession;

    private AppSettings() {
    }

    public static synchronized Session getMainSession() {
        if (mainSession == null) {
            mainSession = new Session(Session.UNKNOWN_DATA);
        }
        return mainSession;
    }

    /** Starts a new session for login; null drops the current one. */
    public static synchronized void setMainSession(String login) {
        mainSession = login == null ? null : new Session(login);
    }

    public static Session getInstance() {
        return getMainSession();
    }

    public static Session getSession() {
        return getMainSession();
    }

    public static Session getCurrentSession() {
        return getMainSession();
    }

    /**
     * Logout: closes the current session (its profiles are dropped). The session stays held, so a role change
     * signs in again with its profile id (LoginPresenter.onStartAutoLogin); the next login replaces it.
     */
    public static synchronized void reset() {
        if (mainSession != null) {
            mainSession.close();
        }
    }

    /** Forgets the session without closing it (process teardown). */
    public static synchronized void clear() {
        mainSession = null;
    }
}
