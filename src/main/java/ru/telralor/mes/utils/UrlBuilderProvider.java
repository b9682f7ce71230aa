/*
 * Hands out UrlBuilder objects. The provider itself is a lazily created singleton through a holder
 * class, and every get call builds a new UrlBuilder.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;

public final class UrlBuilderProvider implements Factory<UrlBuilder> {

    public static UrlBuilderProvider getInstance() {
        return UrlBuilderProvider.SingletonHolder.INSTANCE;
    }

    @Override
    public UrlBuilder get() {
        return provideUrlBuilder();
    }

    public static UrlBuilder provideUrlBuilder() {
        return new UrlBuilder();
    }

    private static final class SingletonHolder {
        private static final UrlBuilderProvider INSTANCE = new UrlBuilderProvider();
    }
}
