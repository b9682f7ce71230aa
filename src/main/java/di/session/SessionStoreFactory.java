/*
 * Creates a NetworkErrorMapper from a Context and a NetworkStateChecker. Both Providers are read
 * each time get() runs and nothing is cached, so every call yields a new mapper.
 */
package di.session;

import android.content.Context;

import app.network.NetworkStateChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<NetworkErrorMapper> {

    private final Provider<Context> contextProvider;
    private final Provider<NetworkStateChecker> storeProvider;

    public SessionStoreFactory(
        Provider<Context> contextProvider,
        Provider<NetworkStateChecker> storeProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    public static SessionStoreFactory create(Provider<Context> contextProvider,
                                    Provider<NetworkStateChecker> storeProvider) {
        return new SessionStoreFactory(contextProvider, storeProvider);
    }

    /**
     * This static builder takes both objects directly for callers that already hold them. get()
     * also goes through it, so construction stays in one place.
     */
    public static NetworkErrorMapper newInstance(Context context, NetworkStateChecker checker) {
        return new NetworkErrorMapper(context, checker);
    }

    @Override
    public NetworkErrorMapper get() {
        return newInstance(contextProvider.get(), storeProvider.get());
    }
}
