/*
 * Produces a StudentProfileRepository from a ProfileManager, an MesApiService and a
 * StudentProfileCache. The constructor stores the three providers. get resolves each one on every
 * call and forwards the values to the static provide, which creates a new repository. No instance
 * is kept, so two get calls give two repositories.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import app.content3.ProfileManager;

import cache.StudentProfileCache;

public final class ControllerFactory implements Factory<StudentProfileRepository> {
    private final Provider<ProfileManager> dataProvider;

    private final Provider<MesApiService> storeProvider;

    private final Provider<StudentProfileCache> hubProvider;

    public ControllerFactory(Provider<ProfileManager> dataProvider,
            Provider<MesApiService> storeProvider, Provider<StudentProfileCache> hubProvider) {
        this.dataProvider = dataProvider;
        this.storeProvider = storeProvider;
        this.hubProvider = hubProvider;
    }

    public static ControllerFactory create(
            Provider<ProfileManager> dataProvider,
            Provider<MesApiService> storeProvider, Provider<StudentProfileCache> hubProvider) {
        return new ControllerFactory(dataProvider, storeProvider, hubProvider);
    }

    public static StudentProfileRepository provide(ProfileManager data,
            MesApiService apiService,
            StudentProfileCache profileCache) {
        return new StudentProfileRepository(data, apiService, profileCache);
    }

    @Override
    public StudentProfileRepository get() {
        // Argument order follows the repository constructor: profile manager, API service, then
        // cache.
        return provide(dataProvider.get(), storeProvider.get(), hubProvider.get());
    }
}
