/*
 * Wraps a ContentActions into a d_2<ContentActions> via RouterModule.provideLoginHelpCicerone;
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

    private final Provider<ContentActions> provider;

    public ResultFactory(RouterModule module, Provider<ContentActions> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ResultFactory create(RouterModule module,
                                       Provider<ContentActions> provider) {
        return new ResultFactory(module, provider);
    }

    public static Cicerone<ContentActions> provide(RouterModule module, ContentActions router) {
        // A null from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideLoginHelpCicerone(router));
    }

    @Override
    public Cicerone<ContentActions> get() {
        return provide(module, provider.get());
    }
}
