/*
 * Builds a ServerTimeSync from the MesApiService that apiProvider yields. get queries the provider
 * anew on each call, and newInstance serves callers that already hold the service.
 */
package app.network2;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

public final class ScopedFactory implements Factory<ServerTimeSync> {

    private final Provider<MesApiService> apiProvider;

    public ScopedFactory(Provider<MesApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static ScopedFactory create(Provider<MesApiService> apiProvider) {
        return new ScopedFactory(apiProvider);
    }

    public static ServerTimeSync newInstance(MesApiService api) {
        return new ServerTimeSync(api);
    }

    @Override public ServerTimeSync get() {
        return newInstance(apiProvider.get());
    }
}
