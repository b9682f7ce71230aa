/*
 * Turns a d_2<ContentActions>, such as the one ResultFactory produces, into a
 * LoginHelpRouterDelegate through RouterModule.provideLoginHelpRouter. get resolves the d_2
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

    private final Provider<Cicerone<ContentActions>> provider;

    public ProviderResultFactory(RouterModule module,
                                 Provider<Cicerone<ContentActions>> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProviderResultFactory create(RouterModule module,
                                               Provider<Cicerone<ContentActions>> provider) {
        return new ProviderResultFactory(module, provider);
    }

    public static LoginHelpRouterDelegate provide(RouterModule module,
                                                  Cicerone<ContentActions> cicerone) {
        return Preconditions.checkNotNullFromProvides(module.provideLoginHelpRouter(cicerone));
    }

    @Override
    public LoginHelpRouterDelegate get() {
        return provide(module, provider.get());
    }
}
