/*
 * Assembles a GroupRepository from an MesApiService, an AcademicYearLoader and a SessionProvider.
 * Each get pulls one value from every stored provider and hands them to the static provide, which
 * constructs a fresh repository. The class keeps no state beyond the three providers.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import app.academic.AcademicYearLoader;

import session.SessionProvider;

public final class ManagerFactory implements Factory<GroupRepository> {
    private final Provider<MesApiService> apiProvider;

    private final Provider<AcademicYearLoader> academicYearControllerProvider;

    private final Provider<SessionProvider> sessionProviderProvider;

    public ManagerFactory(Provider<MesApiService> apiProvider,
            Provider<AcademicYearLoader> academicYearControllerProvider,
            Provider<SessionProvider> sessionProviderProvider) {
        this.apiProvider = apiProvider;
        this.academicYearControllerProvider = academicYearControllerProvider;
        this.sessionProviderProvider = sessionProviderProvider;
    }

    public static ManagerFactory create(
            Provider<MesApiService> apiProvider,
            Provider<AcademicYearLoader> academicYearControllerProvider,
            Provider<SessionProvider> sessionProviderProvider) {
        return new ManagerFactory(apiProvider, academicYearControllerProvider, sessionProviderProvider);
    }

    public static GroupRepository provide(MesApiService apiService,
            AcademicYearLoader academicYearController, SessionProvider sessionProvider) {
        // The parameters named academicYearController and sessionProvider receive the
        // AcademicYearLoader and the SessionProvider, in that order, matching the repository
        // constructor.
        return new GroupRepository(apiService, academicYearController, sessionProvider);
    }

    @Override
    public GroupRepository get() {
        return provide(apiProvider.get(), academicYearControllerProvider.get(), sessionProviderProvider.get());
    }
}
