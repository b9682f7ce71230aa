/*
 * Builds a DataMigrationManager from two stored holders: get() reads a DownloadPrefs and a
 * SchedulerProvider and passes both to the static provide, which creates a new instance on each
 * call. The field names do not describe the held types.
 */
package app.startup;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.prefs.DownloadPrefs;

import schedulers.SchedulerProvider;

public final class RouterFactory implements Factory<DataMigrationManager> {
    private final Provider<DownloadPrefs> dependencyProvider;
    private final Provider<SchedulerProvider> clientProvider;

    public RouterFactory(Provider<DownloadPrefs> dependencyProvider,
                         Provider<SchedulerProvider> clientProvider) {
        this.dependencyProvider = dependencyProvider;
        this.clientProvider = clientProvider;
    }

    public static RouterFactory create(Provider<DownloadPrefs> dependencyProvider, Provider<SchedulerProvider> clientProvider) {
        return new RouterFactory(dependencyProvider, clientProvider);
    }

    public static DataMigrationManager provide(DownloadPrefs dependencyProvider, SchedulerProvider clientProvider) {
        return new DataMigrationManager(dependencyProvider, clientProvider);
    }

    @Override
    public DataMigrationManager get() {
        // There is no caching, so two get() calls yield two separate managers.
        return provide(dependencyProvider.get(), clientProvider.get());
    }
}
