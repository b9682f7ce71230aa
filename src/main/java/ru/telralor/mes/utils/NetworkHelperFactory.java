/*
 * Builds UrlHelper objects for dependency injection. get reads a ConnectivityManager from the
 * stored Provider provider on every call and passes it to newInstance. newInstance can reach
 * UrlHelper's protected constructor because both classes share a package.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.net.ConnectivityManager;

public final class NetworkHelperFactory implements Factory<UrlHelper> {
    private final Provider<ConnectivityManager> connectivityManagerProvider;

    public NetworkHelperFactory(Provider<ConnectivityManager> connectivityManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    public static NetworkHelperFactory create(Provider<ConnectivityManager> connectivityManagerProvider) {
        return new NetworkHelperFactory(connectivityManagerProvider);
    }

    public static UrlHelper newInstance(ConnectivityManager connectivityManager) {
        return new UrlHelper(connectivityManager);
    }

    @Override
    public UrlHelper get() {
        return newInstance(connectivityManagerProvider.get());
    }
}
