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

    private final Provider<NetworkErrorMapper> implProvider;

    public ResultProviderFactory(CoreModule module,
                                 Provider<NetworkErrorMapper> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static ResultProviderFactory create(CoreModule module,
                                               Provider<NetworkErrorMapper> implProvider) {
        return new ResultProviderFactory(module, implProvider);
    }

    public static ErrorMapper provide(CoreModule module, NetworkErrorMapper impl) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null. A missing binding therefore fails here instead of later, where the mapper is used.
        return Preconditions.checkNotNullFromProvides(module.bindStatsTracker(impl));
    }

    @Override
    public ErrorMapper get() {
        return provide(module, implProvider.get());
    }
}
