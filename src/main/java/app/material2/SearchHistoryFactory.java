/*
 * Builds MaterialRepository instances from two injected providers, one for MesApiService and one
 * for MaterialApi. Each get() takes a value from both providers and passes them to newInstance. A
 * new repository is therefore made on every call, even when the providers hand back shared service
 * objects.
 */
package app.material2;

import api.MesApiService;

import app.data.remote.MaterialApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchHistoryFactory implements Factory<MaterialRepository> {
    private final Provider<MesApiService> sourceProvider;
    private final Provider<MaterialApi> storeProvider;

    public SearchHistoryFactory(Provider<MesApiService> provider,
                           Provider<MaterialApi> provider2) {

        this.sourceProvider = provider;
        this.storeProvider = provider2;
    }

    public static SearchHistoryFactory create(Provider<MesApiService> provider,
                                         Provider<MaterialApi> provider2) {
        return new SearchHistoryFactory(provider, provider2);
    }

    public static MaterialRepository newInstance(MesApiService MesApiService, MaterialApi MaterialApi) {
        return new MaterialRepository(MesApiService, MaterialApi);
    }

    @Override
    public MaterialRepository get() {
        return newInstance(sourceProvider.get(), storeProvider.get());
    }
}
