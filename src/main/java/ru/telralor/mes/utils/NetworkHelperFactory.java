/*
 * Builds UrlHelper objects for dependency injection. get reads a ConnectivityManager from the
 * stored mb.a_2 provider on every call and passes it to newInstance. newInstance can reach
 * UrlHelper's protected constructor because both classes share a package.
 */
package ru.telralor.mes.utils;

import android.net.ConnectivityManager;

public final class NetworkHelperFactory implements ia.e_2<UrlHelper> {
    private final mb.a_2<ConnectivityManager> connectivityManagerProvider;

    public NetworkHelperFactory(mb.a_2<ConnectivityManager> connectivityManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    public static NetworkHelperFactory create(mb.a_2<ConnectivityManager> connectivityManagerProvider) {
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
