/*
 * Builds a DataMigrationManager from two stored holders: get() reads a DownloadPrefs and a
 * SchedulerProvider and passes both to the static provide, which creates a new instance on each
 * call.
 */
package app.startup;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.prefs.DownloadPrefs;

import schedulers.SchedulerProvider;

public final class RouterFactory implements Factory<DataMigrationManager> {
    private final Provider<DownloadPrefs> downloadPrefsProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public RouterFactory(Provider<DownloadPrefs> downloadPrefsProvider,
                         Provider<SchedulerProvider> schedulerProviderProvider) {
        this.downloadPrefsProvider = downloadPrefsProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static RouterFactory create(Provider<DownloadPrefs> downloadPrefsProvider,
                                       Provider<SchedulerProvider> schedulerProviderProvider) {
        return new RouterFactory(downloadPrefsProvider, schedulerProviderProvider);
    }

    public static DataMigrationManager provide(DownloadPrefs downloadPrefs, SchedulerProvider schedulerProvider) {
        return new DataMigrationManager(downloadPrefs, schedulerProvider);
    }

    @Override
    public DataMigrationManager get() {
        // There is no caching, so two get() calls yield two separate managers.
        return provide(downloadPrefsProvider.get(), schedulerProviderProvider.get());
    }
}
