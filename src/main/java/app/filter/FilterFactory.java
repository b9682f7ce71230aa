/*
 * Supplies a new AppInitializer on each get(), handing it the Set of AppInitializer.Initializer
 * read from initializerListProvider at that moment. newInstance builds one from a set passed in directly.
 */
package app.filter;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FilterFactory implements Factory<AppInitializer> {
    private final Provider<Set<AppInitializer.Initializer>> initializerListProvider;

    public FilterFactory(Provider<Set<AppInitializer.Initializer>> initializerListProvider) {
        this.initializerListProvider = initializerListProvider;
    }

    public static FilterFactory create(Provider<Set<AppInitializer.Initializer>> initializerListProvider) {
        return new FilterFactory(initializerListProvider);
    }

    public static AppInitializer newInstance(Set<AppInitializer.Initializer> initializerList) {
        return new AppInitializer(initializerList);
    }

    @Override
    public AppInitializer get() {
        return newInstance(initializerListProvider.get());
    }
}
