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
    private final Provider<ProfileManager> profileManagerProvider;

    private final Provider<MesApiService> apiProvider;

    private final Provider<StudentProfileCache> studentProfileCacheProvider;

    public ControllerFactory(Provider<ProfileManager> profileManagerProvider,
            Provider<MesApiService> apiProvider, Provider<StudentProfileCache> studentProfileCacheProvider) {
        this.profileManagerProvider = profileManagerProvider;
        this.apiProvider = apiProvider;
        this.studentProfileCacheProvider = studentProfileCacheProvider;
    }

    public static ControllerFactory create(
            Provider<ProfileManager> profileManagerProvider,
            Provider<MesApiService> apiProvider, Provider<StudentProfileCache> studentProfileCacheProvider) {
        return new ControllerFactory(profileManagerProvider, apiProvider, studentProfileCacheProvider);
    }

    public static StudentProfileRepository provide(ProfileManager profileManager,
            MesApiService apiService,
            StudentProfileCache profileCache) {
        return new StudentProfileRepository(profileManager, apiService, profileCache);
    }

    @Override
    public StudentProfileRepository get() {
        // Argument order follows the repository constructor: profile manager, API service, then
        // cache.
        return provide(profileManagerProvider.get(), apiProvider.get(), studentProfileCacheProvider.get());
    }
}
