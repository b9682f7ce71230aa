/*
 * Supplies a new AppInitializer on each get(), handing it the Set of AppInitializer.Initializer
 * read from setProvider at that moment. newInstance builds one from a set passed in directly.
 */
package app.filter;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FilterFactory implements Factory<AppInitializer> {
    private final Provider<Set<AppInitializer.Initializer>> setProvider;

    public FilterFactory(Provider<Set<AppInitializer.Initializer>> setProvider) {
        this.setProvider = setProvider;
    }

    public static FilterFactory create(Provider<Set<AppInitializer.Initializer>> setProvider) {
        return new FilterFactory(setProvider);
    }

    public static AppInitializer newInstance(Set<AppInitializer.Initializer> hashSet) {
        return new AppInitializer(hashSet);
    }

    @Override
    public AppInitializer get() {
        return newInstance(setProvider.get());
    }
}
