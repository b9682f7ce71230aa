/*
 * Wraps a ContentActions into a Cicerone<ContentActions> via RouterModule.provideLoginHelpCicerone;
 * ProviderResultFactory consumes a value of this type. get resolves the ContentActions provider on
 * each call.
 */
package app.di6;

import app.actions2.ContentActions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.github.terrakok.cicerone.Cicerone;

public final class ResultFactory implements Factory<Cicerone<ContentActions>> {
    private final RouterModule module;

    private final Provider<ContentActions> loginHelpRouterProvider;

    public ResultFactory(RouterModule module, Provider<ContentActions> loginHelpRouterProvider) {
        this.module = module;
        this.loginHelpRouterProvider = loginHelpRouterProvider;
    }

    public static ResultFactory create(RouterModule module,
                                       Provider<ContentActions> loginHelpRouterProvider) {
        return new ResultFactory(module, loginHelpRouterProvider);
    }

    public static Cicerone<ContentActions> provide(RouterModule module, ContentActions loginHelpRouter) {
        // A null from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideLoginHelpCicerone(loginHelpRouter));
    }

    @Override
    public Cicerone<ContentActions> get() {
        return provide(module, loginHelpRouterProvider.get());
    }
}
