/*
 * Builds an AcademicYearRepository from an MesApiService and an AcademicYearCache for Dagger. The
 * constructor and create only keep the two providers. Each get call asks both providers for a
 * value and hands them to the static provide, which constructs a new repository every time, so
 * nothing here is cached.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import cache.AcademicYearCache;

public final class SessionFactory implements Factory<AcademicYearRepository> {
    private final Provider<MesApiService> sessionProvider;

    private final Provider<AcademicYearCache> authProvider;

    public SessionFactory(Provider<MesApiService> sessionProvider,
                          Provider<AcademicYearCache> authProvider) {
        this.sessionProvider = sessionProvider;
        this.authProvider = authProvider;
    }

    public static SessionFactory create(Provider<MesApiService> sessionProvider,
            Provider<AcademicYearCache> authProvider) {
        return new SessionFactory(sessionProvider, authProvider);
    }

    public static AcademicYearRepository provide(MesApiService session, AcademicYearCache auth) {
        return new AcademicYearRepository(session, auth);
    }

    @Override
    public AcademicYearRepository get() {
        return provide(sessionProvider.get(), authProvider.get());
    }
}
