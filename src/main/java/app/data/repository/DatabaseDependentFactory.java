/*
 * Creates a LoadedBookComponentRepository from an AppDatabase and a SchedulerProvider. Each get
 * asks both providers again and constructs a new repository through the static provide. Any
 * sharing of the database or repository instance therefore has to come from the providers passed
 * in, not from this class.
 */
package app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.database.AppDatabase;

import schedulers.SchedulerProvider;

public final class DatabaseDependentFactory implements Factory<LoadedBookComponentRepository> {
    private final Provider<AppDatabase> databaseProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public DatabaseDependentFactory(Provider<AppDatabase> databaseProvider,
            Provider<SchedulerProvider> schedulerProviderProvider) {
        this.databaseProvider = databaseProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static DatabaseDependentFactory create(Provider<AppDatabase> databaseProvider,
            Provider<SchedulerProvider> schedulerProviderProvider) {
        return new DatabaseDependentFactory(databaseProvider, schedulerProviderProvider);
    }

    public static LoadedBookComponentRepository provide(AppDatabase db,
            SchedulerProvider schedulerProvider) {
        return new LoadedBookComponentRepository(db, schedulerProvider);
    }

    @Override
    public LoadedBookComponentRepository get() {
        return provide(databaseProvider.get(), schedulerProviderProvider.get());
    }
}
