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
    private final Provider<MesApiService> apiProvider;
    private final Provider<MaterialApi> materialApiProvider;

    public SearchHistoryFactory(Provider<MesApiService> apiProvider,
                           Provider<MaterialApi> materialApiProvider) {

        this.apiProvider = apiProvider;
        this.materialApiProvider = materialApiProvider;
    }

    public static SearchHistoryFactory create(Provider<MesApiService> apiProvider,
                                         Provider<MaterialApi> materialApiProvider) {
        return new SearchHistoryFactory(apiProvider, materialApiProvider);
    }

    public static MaterialRepository newInstance(MesApiService api, MaterialApi materialApi) {
        return new MaterialRepository(api, materialApi);
    }

    @Override
    public MaterialRepository get() {
        return newInstance(apiProvider.get(), materialApiProvider.get());
    }
}
