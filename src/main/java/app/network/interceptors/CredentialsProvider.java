/*
 * Builds a HeadRequestInterceptor from a StandStorage and a session.SessionProvider. The two Provider
 * fields are read afresh inside every get() call, so nothing is cached and each call returns a
 * separate interceptor. create accepts ready values for callers that already hold them.
 */
package app.network.interceptors;

import factory.StandStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CredentialsProvider implements Factory<HeadRequestInterceptor> {
    private final Provider<StandStorage> standStorageProvider;
    /**
     * Fully qualified because app.network.interceptors has its own SessionProvider class, which
     * the simple name would resolve to here.
     */
    private final Provider<session.SessionProvider> mainSessionProviderProvider;

    public CredentialsProvider(Provider<StandStorage> standStorageProvider, Provider<session.SessionProvider> mainSessionProviderProvider) {
        this.standStorageProvider = standStorageProvider;
        this.mainSessionProviderProvider = mainSessionProviderProvider;
    }

    public static CredentialsProvider of(Provider<StandStorage> standStorageProvider, Provider<session.SessionProvider> mainSessionProviderProvider) {
        return new CredentialsProvider(standStorageProvider, mainSessionProviderProvider);
    }

    public static HeadRequestInterceptor create(StandStorage standStorage, session.SessionProvider mainSessionProvider) {
        return new HeadRequestInterceptor(standStorage, mainSessionProvider);
    }

    @Override
    public HeadRequestInterceptor get() {
        return create(standStorageProvider.get(), mainSessionProviderProvider.get());
    }
}
