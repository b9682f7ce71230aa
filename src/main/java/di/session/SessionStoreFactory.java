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
    private final Provider<NetworkStateChecker> networkInfoUtilProvider;

    public SessionStoreFactory(
        Provider<Context> contextProvider,
        Provider<NetworkStateChecker> networkInfoUtilProvider) {
        this.contextProvider = contextProvider;
        this.networkInfoUtilProvider = networkInfoUtilProvider;
    }

    public static SessionStoreFactory create(Provider<Context> contextProvider,
                                    Provider<NetworkStateChecker> networkInfoUtilProvider) {
        return new SessionStoreFactory(contextProvider, networkInfoUtilProvider);
    }

    /**
     * This static builder takes both objects directly for callers that already hold them. get()
     * also goes through it, so construction stays in one place.
     */
    public static NetworkErrorMapper newInstance(Context context, NetworkStateChecker networkInfoUtil) {
        return new NetworkErrorMapper(context, networkInfoUtil);
    }

    @Override
    public NetworkErrorMapper get() {
        return newInstance(contextProvider.get(), networkInfoUtilProvider.get());
    }
}
