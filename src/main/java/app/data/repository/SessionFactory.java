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
    private final Provider<MesApiService> apiProvider;

    private final Provider<AcademicYearCache> cacheProvider;

    public SessionFactory(Provider<MesApiService> apiProvider,
                          Provider<AcademicYearCache> cacheProvider) {
        this.apiProvider = apiProvider;
        this.cacheProvider = cacheProvider;
    }

    public static SessionFactory create(Provider<MesApiService> apiProvider,
            Provider<AcademicYearCache> cacheProvider) {
        return new SessionFactory(apiProvider, cacheProvider);
    }

    public static AcademicYearRepository provide(MesApiService api, AcademicYearCache cache) {
        return new AcademicYearRepository(api, cache);
    }

    @Override
    public AcademicYearRepository get() {
        return provide(apiProvider.get(), cacheProvider.get());
    }
}
