/*
 * Produces a ProfileFilterInitializer around a SessionProvider taken from the stored holder; get
 * reads the holder on every call and builds a new initializer, while newInstance serves callers
 * that already have a SessionProvider.
 */
package app.library.filter;

import ia.e_2;

import mb.a_2;

import session.SessionProvider;

public final class DataProvider implements e_2<ProfileFilterInitializer> {
    private final a_2<SessionProvider> sessionProvider;

    public DataProvider(a_2<SessionProvider> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static DataProvider of(a_2<SessionProvider> sessionProvider) {
        return new DataProvider(sessionProvider);
    }

    public static ProfileFilterInitializer newInstance(SessionProvider sessionProvider) {
        return new ProfileFilterInitializer(sessionProvider);
    }

    @Override
    public ProfileFilterInitializer get() {
        return newInstance(sessionProvider.get());
    }
}
