/*
 * Turns a Cicerone<ContentActions>, such as the one ResultFactory produces, into a
 * LoginHelpRouterDelegate through RouterModule.provideLoginHelpRouter. get resolves the Cicerone
 * provider on each call and passes the value to the static provide. provide rejects a null module
 * result with a NullPointerException, so a null delegate is never returned.
 */
package app.di6;

import app.actions2.ContentActions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.github.terrakok.cicerone.Cicerone;

public final class ProviderResultFactory implements Factory<LoginHelpRouterDelegate> {
    private final RouterModule module;

    private final Provider<Cicerone<ContentActions>> ciceroneProvider;

    public ProviderResultFactory(RouterModule module,
                                 Provider<Cicerone<ContentActions>> ciceroneProvider) {
        this.module = module;
        this.ciceroneProvider = ciceroneProvider;
    }

    public static ProviderResultFactory create(RouterModule module,
                                               Provider<Cicerone<ContentActions>> ciceroneProvider) {
        return new ProviderResultFactory(module, ciceroneProvider);
    }

    public static LoginHelpRouterDelegate provide(RouterModule module,
                                                  Cicerone<ContentActions> cicerone) {
        return Preconditions.checkNotNullFromProvides(module.provideLoginHelpRouter(cicerone));
    }

    @Override
    public LoginHelpRouterDelegate get() {
        return provide(module, ciceroneProvider.get());
    }
}
