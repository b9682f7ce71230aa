/*
 * Supplies the system ConnectivityManager: on each get it takes a Context from its provider and
 * asks CoreModule.provideConnectivityManager for the service.
 */
package app.di6;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
    private final CoreModule module;

    private final Provider<Context> contextProvider;

    public ConnectivityManagerFactory(CoreModule module,
                                      Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConnectivityManagerFactory create(CoreModule module,
                                                    Provider<Context> contextProvider) {
        return new ConnectivityManagerFactory(module, contextProvider);
    }

    public static ConnectivityManager provide(CoreModule module, Context context) {
        // The not-null check throws a NullPointerException if the module hands back null, so a
        // null manager is never injected.
        return Preconditions.checkNotNullFromProvides(module.provideConnectivityManager(context));
    }

    @Override
    public ConnectivityManager get() {
        return provide(module, contextProvider.get());
    }
}
