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

    private final Provider<AppRouter> mesRouterProvider;

    public StateFlowFactory(RouterModule module, Provider<AppRouter> mesRouterProvider) {
        this.module = module;
        this.mesRouterProvider = mesRouterProvider;
    }

    public static StateFlowFactory create(RouterModule module,
            Provider<AppRouter> mesRouterProvider) {
        return new StateFlowFactory(module, mesRouterProvider);
    }

    public static Cicerone<AppRouter> provide(RouterModule module, AppRouter mesRouter) {
        // A null from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideMesCicerone(mesRouter));
    }

    @Override
    public Cicerone<AppRouter> get() {
        return provide(module, mesRouterProvider.get());
    }
}
