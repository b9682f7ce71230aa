/*
 * Dagger factory for FolderRepository, fed by providers of MesApiService, UserSessionData and
 * FolderCache. get resolves all three providers on each call and passes them to provide, which
 * constructs a fresh repository. provide is static, so code that already holds the three objects
 * can build one without a factory instance.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import app.di3.UserSessionData;

import cache.FolderCache;

public final class ServiceFactory implements Factory<FolderRepository> {
    private final Provider<MesApiService> apiProvider;

    private final Provider<UserSessionData> userSessionDataProvider;

    private final Provider<FolderCache> foldersCacheProvider;

    public ServiceFactory(Provider<MesApiService> apiProvider,
                          Provider<UserSessionData> userSessionDataProvider,
                          Provider<FolderCache> foldersCacheProvider) {
        this.apiProvider = apiProvider;
        this.userSessionDataProvider = userSessionDataProvider;
        this.foldersCacheProvider = foldersCacheProvider;
    }

    public static ServiceFactory create(Provider<MesApiService> apiProvider,
            Provider<UserSessionData> userSessionDataProvider, Provider<FolderCache> foldersCacheProvider) {
        return new ServiceFactory(apiProvider, userSessionDataProvider, foldersCacheProvider);
    }

    public static FolderRepository provide(MesApiService apiService,
            UserSessionData userSessionData, FolderCache folderCache) {
        return new FolderRepository(apiService, userSessionData, folderCache);
    }

    @Override
    public FolderRepository get() {
        // Values are passed in the order the FolderRepository constructor takes them: API service,
        // session data, then folder cache.
        return provide(apiProvider.get(), userSessionDataProvider.get(), foldersCacheProvider.get());
    }
}
