/*
 * Exposes an AppSchedulers instance as a SchedulerProvider through CoreModule.bindMvService,
 * resolving the AppSchedulers provider on each get. The repository factories that take a
 * SchedulerProvider receive values of this type.
 */
package app.di6;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import schedulers.AppSchedulers;
import schedulers.SchedulerProvider;

public final class EventBusFactory implements Factory<SchedulerProvider> {
    private final CoreModule module;

    private final Provider<AppSchedulers> implProvider;

    public EventBusFactory(CoreModule module, Provider<AppSchedulers> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static EventBusFactory create(CoreModule module,
            Provider<AppSchedulers> implProvider) {
        return new EventBusFactory(module, implProvider);
    }

    public static SchedulerProvider provide(CoreModule module,
                                          AppSchedulers schedulers) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.bindMvService(schedulers));
    }

    @Override
    public SchedulerProvider get() {
        return provide(module, implProvider.get());
    }
}
