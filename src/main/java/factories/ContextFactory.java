/*
 * Supplies SecureStorage instances: each get() call pulls the current Context from the wrapped
 * provider and wraps it in a new SecureStorage. The static create and newInstance let callers
 * build the factory or a holder directly.
 */
package factories;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<SecureStorage> {
    private final javax.inject.Provider<Context> contextProvider;

    public ContextFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextFactory create(javax.inject.Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static SecureStorage newInstance(Context context) {
        return new SecureStorage(context);
    }

    @Override
    public SecureStorage get() {
        return newInstance(this.contextProvider.get());
    }
}
