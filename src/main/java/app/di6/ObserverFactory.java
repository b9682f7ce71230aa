/*
 * Produces a MesRouterDelegate from a Cicerone<AppRouter>, the type StateFlowFactory builds, via
 * RouterModule.provideMesRouter. get resolves the provider each time and delegates to the static
 * provide.
 */
package app.di6;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import navigation.AppRouter;

import com.github.terrakok.cicerone.Cicerone;

public final class ObserverFactory implements Factory<MesRouterDelegate> {
    private final RouterModule module;

    private final Provider<Cicerone<AppRouter>> ciceroneProvider;

    public ObserverFactory(RouterModule module, Provider<Cicerone<AppRouter>> ciceroneProvider) {
        this.module = module;
        this.ciceroneProvider = ciceroneProvider;
    }

    public static ObserverFactory create(RouterModule module,
                                         Provider<Cicerone<AppRouter>> ciceroneProvider) {
        return new ObserverFactory(module, ciceroneProvider);
    }

    public static MesRouterDelegate provide(RouterModule module,
                                             Cicerone<AppRouter> cicerone) {
        // checkNotNullFromProvides turns a null module result into a NullPointerException at
        // injection time.
        return Preconditions.checkNotNullFromProvides(module.provideMesRouter(cicerone));
    }

    @Override
    public MesRouterDelegate get() {
        return provide(module, ciceroneProvider.get());
    }
}
