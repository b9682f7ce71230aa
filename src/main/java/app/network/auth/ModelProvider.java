/*
 * Dependency-injection factory for AuthHeaderInterceptor: get() and create() each build a new
 * interceptor, while getInstance() returns one shared factory created on first use by
 * SingletonHolder.
 */
package app.network.auth;

import dagger.internal.Factory;

public final class ModelProvider implements Factory<AuthHeaderInterceptor> {

    @Override
    public AuthHeaderInterceptor get() {
        return create();
    }

    private static final class SingletonHolder {
        private static final ModelProvider INSTANCE = new ModelProvider();
    }

    public static ModelProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static AuthHeaderInterceptor create() {
        return new AuthHeaderInterceptor();
    }

}
