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
    private final Provider<StandStorage> repositoryProvider;
    /**
     * Fully qualified because app.network.interceptors has its own SessionProvider class, which
     * the simple name would resolve to here.
     */
    private final Provider<session.SessionProvider> clientProvider;

    public CredentialsProvider(Provider<StandStorage> repositoryProvider, Provider<session.SessionProvider> clientProvider) {
        this.repositoryProvider = repositoryProvider;
        this.clientProvider = clientProvider;
    }

    public static CredentialsProvider of(Provider<StandStorage> repositoryProvider, Provider<session.SessionProvider> clientProvider) {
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
