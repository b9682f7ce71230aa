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

import y2.d_2;

public final class ResultFactory implements Factory<d_2<ContentActions>> {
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

    public static d_2<ContentActions> provide(RouterModule module, ContentActions router) {
        // A null from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideLoginHelpCicerone(router));
    }

    @Override
    public d_2<ContentActions> get() {
        return provide(module, provider.get());
    }
}
