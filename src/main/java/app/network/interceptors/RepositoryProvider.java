/*
 * Hands out a new UserAgentInterceptor from every get or create call, while the provider itself is a
 * single instance created when getInstance first loads Holder.
 */
package app.network.interceptors;

import dagger.internal.Factory;

public final class RepositoryProvider implements Factory<UserAgentInterceptor> {

    public static RepositoryProvider getInstance() {
        return Holder.instance;
    }

    public static UserAgentInterceptor create() {
        return new UserAgentInterceptor();
    }

    @Override
    public UserAgentInterceptor get() {
        return create();
    }

    private static final class Holder {
        private final static RepositoryProvider instance = new RepositoryProvider();
    }
}
