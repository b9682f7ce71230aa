/*
 * Supplies a new AppInitializer on each get(), handing it the Set of AppInitializer.Initializer
 * read from setProvider at that moment. newInstance builds one from a set passed in directly.
 */
package app.filter;

import ia.e_2;

import java.util.Set;

import mb.a_2;

public final class FilterFactory implements e_2<AppInitializer> {
    private final a_2<Set<AppInitializer.Initializer>> setProvider;

    public FilterFactory(a_2<Set<AppInitializer.Initializer>> setProvider) {
        this.setProvider = setProvider;
    }

    public static FilterFactory create(a_2<Set<AppInitializer.Initializer>> setProvider) {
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
