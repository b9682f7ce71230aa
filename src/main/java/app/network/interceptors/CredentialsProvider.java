/*
 * Builds a HeadRequestInterceptor from a StandStorage and a session.SessionProvider. The two a_2
 * fields are read afresh inside every get() call, so nothing is cached and each call returns a
 * separate interceptor. create accepts ready values for callers that already hold them.
 */
package app.network.interceptors;

import factory.StandStorage;
import ia.e_2;
import mb.a_2;

public final class CredentialsProvider implements e_2<HeadRequestInterceptor> {
    private final a_2<StandStorage> repositoryProvider;
    /**
     * Fully qualified because app.network.interceptors has its own SessionProvider class, which
     * the simple name would resolve to here.
     */
    private final a_2<session.SessionProvider> clientProvider;

    public CredentialsProvider(a_2<StandStorage> repositoryProvider, a_2<session.SessionProvider> clientProvider) {
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
    }

    public static CredentialsProvider of(a_2<StandStorage> repositoryProvider, a_2<session.SessionProvider> clientProvider) {
        return new CredentialsProvider(repositoryProvider, clientProvider);
    }

    public static HeadRequestInterceptor create(StandStorage repository, session.SessionProvider client) {
        return new HeadRequestInterceptor(repository, client);
    }

    @Override
    public HeadRequestInterceptor get() {
        return create(repositoryProvider.get(), clientProvider.get());
    }
}
