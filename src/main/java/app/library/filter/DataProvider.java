/*
 * Produces a ProfileFilterInitializer around a SessionProvider taken from the stored holder; get
 * reads the holder on every call and builds a new initializer, while newInstance serves callers
 * that already have a SessionProvider.
 */
package app.library.filter;

import dagger.internal.Factory;

import javax.inject.Provider;

import session.SessionProvider;

public final class DataProvider implements Factory<ProfileFilterInitializer> {
    private final Provider<SessionProvider> sessionProvider;

    public DataProvider(Provider<SessionProvider> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static DataProvider of(Provider<SessionProvider> sessionProvider) {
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
