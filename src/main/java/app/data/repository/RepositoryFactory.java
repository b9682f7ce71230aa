/*
 * Has the same shape as DatabaseDependentFactory but yields a LoadedBookRepository. On each get,
 * an AppDatabase and a SchedulerProvider are pulled from their providers and passed to provide,
 * which returns a newly constructed repository every call.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.database.AppDatabase;

import schedulers.SchedulerProvider;

public final class RepositoryFactory implements Factory<LoadedBookRepository> {
    private final Provider<AppDatabase> databaseProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public RepositoryFactory(Provider<AppDatabase> databaseProvider,
            Provider<SchedulerProvider> schedulerProviderProvider) {
        this.databaseProvider = databaseProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static RepositoryFactory create(Provider<AppDatabase> databaseProvider,
            Provider<SchedulerProvider> schedulerProviderProvider) {
        return new RepositoryFactory(databaseProvider, schedulerProviderProvider);
    }

    public static LoadedBookRepository provide(AppDatabase db, SchedulerProvider schedulerProvider) {
        return new LoadedBookRepository(db, schedulerProvider);
    }

    @Override
    public LoadedBookRepository get() {
        // Both providers are resolved before construction, so a failure in either one surfaces
        // here.
        return provide(databaseProvider.get(), schedulerProviderProvider.get());
    }
}
