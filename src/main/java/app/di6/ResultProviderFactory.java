/*
 * Exposes an ErrorMapper by passing a NetworkErrorMapper through CoreModule.bindStatsTracker. get
 * resolves the NetworkErrorMapper provider on every call and delegates to the static provide.
 */
package app.di6;

import app.error.ErrorMapper;

import di.session.NetworkErrorMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResultProviderFactory implements Factory<ErrorMapper> {
    private final CoreModule module;

    private final Provider<NetworkErrorMapper> provider;

    public ResultProviderFactory(CoreModule module,
                                 Provider<NetworkErrorMapper> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ResultProviderFactory create(CoreModule module,
                                               Provider<NetworkErrorMapper> provider) {
        return new ResultProviderFactory(module, provider);
    }

    public static ErrorMapper provide(CoreModule module, NetworkErrorMapper tracker) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null. A missing binding therefore fails here instead of later, where the mapper is used.
        return Preconditions.checkNotNullFromProvides(module.bindStatsTracker(tracker));
    }

    @Override
    public ErrorMapper get() {
        return provide(module, provider.get());
    }
}
