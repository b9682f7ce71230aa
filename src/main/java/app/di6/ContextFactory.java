/*
 * Derives a Context from the Application via ApplicationContextModule.provideApplicationContext.
 * Each get resolves the Application provider and delegates to the static provide. The Context it
 * yields is the type that other factories here, such as those for databases and preferences, take
 * as input.
 */
package app.di6;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
    private final ApplicationContextModule module;

    private final Provider<Application> applicationProvider;

    public ContextFactory(ApplicationContextModule module,
                          Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ContextFactory create(ApplicationContextModule module,
                                        Provider<Application> applicationProvider) {
        return new ContextFactory(module, applicationProvider);
    }

    public static Context provide(ApplicationContextModule module, Application application) {
        // A null context from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideApplicationContext(application));
    }

    @Override
    public Context get() {
        return provide(module, applicationProvider.get());
    }
}
