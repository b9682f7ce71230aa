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
    private final Provider<ProfileManager> providerProvider;

    private final Provider<MesApiService> apiProvider;

    private final Provider<StudentProfileCache> studentProfileCacheProvider;

    public ControllerFactory(Provider<ProfileManager> providerProvider,
            Provider<MesApiService> apiProvider, Provider<StudentProfileCache> studentProfileCacheProvider) {
        this.providerProvider = providerProvider;
        this.apiProvider = apiProvider;
        this.studentProfileCacheProvider = studentProfileCacheProvider;
    }

    public static ControllerFactory create(
            Provider<ProfileManager> providerProvider,
            Provider<MesApiService> apiProvider, Provider<StudentProfileCache> studentProfileCacheProvider) {
        return new ControllerFactory(providerProvider, apiProvider, studentProfileCacheProvider);
    }

    public static StudentProfileRepository provide(ProfileManager provider,
            MesApiService apiService,
            StudentProfileCache profileCache) {
        return new StudentProfileRepository(provider, apiService, profileCache);
    }

    @Override
    public StudentProfileRepository get() {
        // Argument order follows the repository constructor: profile manager, API service, then
        // cache.
        return provide(providerProvider.get(), apiProvider.get(), studentProfileCacheProvider.get());
    }
}
