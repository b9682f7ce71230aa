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
    private final Provider<MesApiService> storeProvider;

    private final Provider<UserSessionData> configProvider;

    private final Provider<FolderCache> clientProvider;

    public ServiceFactory(Provider<MesApiService> storeProvider,
                          Provider<UserSessionData> configProvider,
                          Provider<FolderCache> clientProvider) {
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    public static ServiceFactory create(Provider<MesApiService> storeProvider,
            Provider<UserSessionData> configProvider, Provider<FolderCache> clientProvider) {
        return new ServiceFactory(storeProvider, configProvider, clientProvider);
    }

    public static FolderRepository provide(MesApiService apiService,
            UserSessionData userSessionData, FolderCache folderCache) {
        return new FolderRepository(apiService, userSessionData, folderCache);
    }

    @Override
    public FolderRepository get() {
        // Values are passed in the order the FolderRepository constructor takes them: API service,
        // session data, then folder cache.
        return provide(storeProvider.get(), configProvider.get(), clientProvider.get());
    }
}
