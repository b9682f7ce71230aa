/*
 * Builds a DataMigrationManager from two stored holders: get() reads a DownloadPrefs and a
 * SchedulerProvider and passes both to the static provide, which creates a new instance on each
 * call. The field names do not describe the held types.
 */
package app.startup;

import ia.e_2;

import mb.a_2;

import app.prefs.DownloadPrefs;

import schedulers.SchedulerProvider;

public final class RouterFactory implements e_2<DataMigrationManager> {
    private final a_2<DownloadPrefs> dependencyProvider;
    private final a_2<SchedulerProvider> clientProvider;

    public RouterFactory(a_2<DownloadPrefs> dependencyProvider,
                         a_2<SchedulerProvider> clientProvider) {
        this.dependencyProvider = dependencyProvider;
        this.clientProvider = clientProvider;
    }

    public static RouterFactory create(a_2<DownloadPrefs> dependencyProvider, a_2<SchedulerProvider> clientProvider) {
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
