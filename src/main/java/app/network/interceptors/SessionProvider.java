/*
 * Builds an EndpointInterceptor from a StandStorage and a session.SessionProvider. The constructor
 * and of only store the two a_2 fields, and get() reads both on every call. Each result is
 * therefore a new interceptor built from whatever they yield at that moment. create skips that
 * step when the caller already has both values.
 */
package app.network.interceptors;

import factory.StandStorage;
import ia.e_2;
import mb.a_2;

public final class SessionProvider implements e_2<EndpointInterceptor> {
    private final a_2<StandStorage> repositoryProvider;
    /**
     * Fully qualified because this class itself is named SessionProvider, so the simple name would
     * refer to it.
     */
    private final a_2<session.SessionProvider> clientProvider;

    public SessionProvider(a_2<StandStorage> repositoryProvider, a_2<session.SessionProvider> clientProvider) {
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
    }

    public static SessionProvider of(a_2<StandStorage> repositoryProvider, a_2<session.SessionProvider> clientProvider) {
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
