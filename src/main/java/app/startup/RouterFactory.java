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
    private final Provider<DownloadPrefs> miscSettingsManagerProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public RouterFactory(Provider<DownloadPrefs> miscSettingsManagerProvider,
                         Provider<SchedulerProvider> schedulerProviderProvider) {
        this.miscSettingsManagerProvider = miscSettingsManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static RouterFactory create(Provider<DownloadPrefs> miscSettingsManagerProvider,
                                       Provider<SchedulerProvider> schedulerProviderProvider) {
        return new RouterFactory(miscSettingsManagerProvider, schedulerProviderProvider);
    }

    public static DataMigrationManager provide(DownloadPrefs miscSettingsManager, SchedulerProvider schedulerProvider) {
        return new DataMigrationManager(miscSettingsManager, schedulerProvider);
    }

    @Override
    public DataMigrationManager get() {
        // There is no caching, so two get() calls yield two separate managers.
        return provide(miscSettingsManagerProvider.get(), schedulerProviderProvider.get());
    }
}
