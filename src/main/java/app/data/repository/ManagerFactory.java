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
    private final Provider<MesApiService> storeProvider;

    private final Provider<AcademicYearLoader> socketProvider;

    private final Provider<SessionProvider> tokenProvider;

    public ManagerFactory(Provider<MesApiService> storeProvider,
            Provider<AcademicYearLoader> socketProvider,
            Provider<SessionProvider> tokenProvider) {
        this.storeProvider = storeProvider;
        this.socketProvider = socketProvider;
        this.tokenProvider = tokenProvider;
    }

    public static ManagerFactory create(
            Provider<MesApiService> storeProvider,
            Provider<AcademicYearLoader> socketProvider,
            Provider<SessionProvider> tokenProvider) {
        return new ManagerFactory(storeProvider, socketProvider, tokenProvider);
    }

    public static GroupRepository provide(MesApiService apiService,
            AcademicYearLoader webSocket, SessionProvider tokenProvider) {
        // The parameters named webSocket and tokenProvider receive the AcademicYearLoader and the
        // SessionProvider, in that order, matching the repository constructor.
        return new GroupRepository(apiService, webSocket, tokenProvider);
    }

    @Override
    public GroupRepository get() {
        return provide(storeProvider.get(), socketProvider.get(), tokenProvider.get());
    }
}
