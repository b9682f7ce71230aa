/*
 * Builds an EndpointInterceptor from a StandStorage and a session.SessionProvider. The constructor
 * and of only store the two Provider fields, and get() reads both on every call. Each result is
 * therefore a new interceptor built from whatever they yield at that moment. create skips that
 * step when the caller already has both values.
 */
package app.network.interceptors;

import factory.StandStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionProvider implements Factory<EndpointInterceptor> {
    private final Provider<StandStorage> standStorageProvider;
    /**
     * Fully qualified because this class itself is named SessionProvider, so the simple name would
     * refer to it.
     */
    private final Provider<session.SessionProvider> mainSessionProviderProvider;

    public SessionProvider(Provider<StandStorage> standStorageProvider, Provider<session.SessionProvider> mainSessionProviderProvider) {
        this.standStorageProvider = standStorageProvider;
        this.mainSessionProviderProvider = mainSessionProviderProvider;
    }

    public static SessionProvider of(Provider<StandStorage> standStorageProvider, Provider<session.SessionProvider> mainSessionProviderProvider) {
        return new SessionProvider(standStorageProvider, mainSessionProviderProvider);
    }

    public static EndpointInterceptor create(StandStorage standStorage, session.SessionProvider mainSessionProvider) {
        return new EndpointInterceptor(standStorage, mainSessionProvider);
    }

    @Override
    public EndpointInterceptor get() {
        return create(standStorageProvider.get(), mainSessionProviderProvider.get());
    }
}
