/*
 * Builds NetworkStateReceiver instances for the injection graph from three providers. On every
 * call, get queries downloadPrefsProvider, mesApiServiceProvider and schedulerProviderProvider in
 * that order and passes the results to newInstance. newInstance only invokes the receiver
 * constructor, and create is the static form of the factory constructor.
 */
package app.network2;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;
import app.prefs.DownloadPrefs;
import schedulers.SchedulerProvider;

public final class NetworkStateReceiverFactory implements Factory<NetworkStateReceiver> {

    /**
     * Providers are stored without being queried; nothing is fetched until get, so building the
     * factory never creates a receiver.
     */
    private final Provider<DownloadPrefs> downloadPrefsProvider;

    private final Provider<MesApiService> mesApiServiceProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public NetworkStateReceiverFactory(Provider<DownloadPrefs> downloadPrefsProvider, Provider<MesApiService> mesApiServiceProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.downloadPrefsProvider = downloadPrefsProvider;
        this.mesApiServiceProvider = mesApiServiceProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static NetworkStateReceiverFactory create(Provider<DownloadPrefs> downloadPrefsProvider, Provider<MesApiService> mesApiServiceProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        return new NetworkStateReceiverFactory(downloadPrefsProvider, mesApiServiceProvider, schedulerProviderProvider);
    }

    public static NetworkStateReceiver newInstance(DownloadPrefs downloadPrefs, MesApiService mesApiService, SchedulerProvider schedulerProvider) {
        return new NetworkStateReceiver(downloadPrefs, mesApiService, schedulerProvider);
    }

    /**
     * Each call returns a separate receiver with its own disposable field, so ping batches are not
     * shared between receivers.
     */
    @Override public NetworkStateReceiver get() {
        return newInstance(downloadPrefsProvider.get(), mesApiServiceProvider.get(), schedulerProviderProvider.get());
    }
}
