/*
 * One provider object is created the first time getInstance runs, through the nested holder class,
 * and every get call on it returns a brand-new FilterProviderCache; only the provider is shared,
 * never the cache.
 */
package app.library.filter;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<FilterProviderCache> {

    private static final class SingletonHolder {
        private static final SingletonProvider instance = new SingletonProvider();
    }

    public static SingletonProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static FilterProviderCache newInstance() {
        return new FilterProviderCache();
    }

    @Override
    public FilterProviderCache get() {
        return newInstance();
    }
}
