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
    private final Provider<StandStorage> repositoryProvider;
    /**
     * Fully qualified because this class itself is named SessionProvider, so the simple name would
     * refer to it.
     */
    private final Provider<session.SessionProvider> clientProvider;

    public SessionProvider(Provider<StandStorage> repositoryProvider, Provider<session.SessionProvider> clientProvider) {
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
    }

    public static SessionProvider of(Provider<StandStorage> repositoryProvider, Provider<session.SessionProvider> clientProvider) {
        return new SessionProvider(repositoryProvider, clientProvider);
    }

    public static EndpointInterceptor create(StandStorage repository, session.SessionProvider client) {
        return new EndpointInterceptor(repository, client);
    }

    @Override
    public EndpointInterceptor get() {
        return create(repositoryProvider.get(), clientProvider.get());
    }
}
