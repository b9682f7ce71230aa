/*
 * Builds MaterialRepository instances from two injected providers, one for MesApiService and one
 * for MaterialApi. Each get() takes a value from both providers and passes them to newInstance. A
 * new repository is therefore made on every call, even when the providers hand back shared service
 * objects.
 */
package app.material2;

import api.MesApiService;

import app.data.remote.MaterialApi;

import ia.e_2;

import mb.a_2;

public final class SearchHistoryFactory implements e_2<MaterialRepository> {
    private final a_2<MesApiService> sourceProvider;
    private final a_2<MaterialApi> storeProvider;

    public SearchHistoryFactory(a_2<MesApiService> provider,
                           a_2<MaterialApi> provider2) {

        this.sourceProvider = provider;
        this.storeProvider = provider2;
    }

    public static SearchHistoryFactory create(a_2<MesApiService> provider,
                                         a_2<MaterialApi> provider2) {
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
