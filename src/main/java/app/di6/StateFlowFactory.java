/*
 * Wraps an AppRouter into a Cicerone<AppRouter> via RouterModule.provideMesCicerone. Each get resolves
 * the router provider and calls the static provide. ObserverFactory takes a Cicerone<AppRouter> of this
 * type as its input.
 */
package app.di6;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import navigation.AppRouter;

import com.github.terrakok.cicerone.Cicerone;

public final class StateFlowFactory implements Factory<Cicerone<AppRouter>> {
    private final RouterModule module;

    private final Provider<AppRouter> provider;

    public StateFlowFactory(RouterModule module, Provider<AppRouter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static StateFlowFactory create(RouterModule module,
            Provider<AppRouter> provider) {
        return new StateFlowFactory(module, provider);
    }

    public static Cicerone<AppRouter> provide(RouterModule module, AppRouter router) {
        // A null from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideMesCicerone(router));
    }

    @Override
    public Cicerone<AppRouter> get() {
        return provide(module, provider.get());
    }
}
