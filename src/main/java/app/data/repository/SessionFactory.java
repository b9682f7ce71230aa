/*
 * Builds an AcademicYearRepository from an ApiService and an AcademicYearCache for Dagger. The
 * constructor and create only keep the two providers. Each get call asks both providers for a
 * value and hands them to the static provide, which constructs a new repository every time, so
 * nothing here is cached.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.ApiService;

import cache.AcademicYearCache;

public final class SessionFactory implements Factory<AcademicYearRepository> {
    private final Provider<ApiService> sessionProvider;

    private final Provider<AcademicYearCache> authProvider;

    public SessionFactory(Provider<ApiService> sessionProvider,
                          Provider<AcademicYearCache> authProvider) {
        this.sessionProvider = sessionProvider;
        this.authProvider = authProvider;
    }

    public static SessionFactory create(Provider<ApiService> sessionProvider,
            Provider<AcademicYearCache> authProvider) {
        return new SessionFactory(sessionProvider, authProvider);
    }

    public static AcademicYearRepository provide(ApiService session, AcademicYearCache auth) {
        return new AcademicYearRepository(session, auth);
    }

    @Override
    public AcademicYearRepository get() {
        return provide(sessionProvider.get(), authProvider.get());
    }
}
