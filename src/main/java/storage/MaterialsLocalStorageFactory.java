/*
 * Dependency-injection factory for MaterialsLocalStorage: create() or the constructor keeps
 * providers for a MaterialsCache and a MaterialsCacheSource, and each get() takes a value from
 * both and hands them to newInstance, which builds a new MaterialsLocalStorage.
 */
package storage;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.library.sort.MaterialsCache;

import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage;
import ru.telralor.mes.library.core.repository.source.local.old.memory.MaterialsCacheSource;

public final class MaterialsLocalStorageFactory implements Factory<MaterialsLocalStorage> {

    private final Provider<MaterialsCache> memoryProvider;
    private final Provider<MaterialsCacheSource> cacheSourceProvider;

    public MaterialsLocalStorageFactory(Provider<MaterialsCache> memoryProvider, Provider<MaterialsCacheSource> cacheSourceProvider) {
        this.memoryProvider = memoryProvider;
        this.cacheSourceProvider = cacheSourceProvider;
    }

    @Override
    public MaterialsLocalStorage get() {
        // Providers are asked only here, on each get(), not when the factory is built, so the
        // dependencies are fetched at the point a storage is needed.
        return newInstance(memoryProvider.get(), cacheSourceProvider.get());
    }

    public static MaterialsLocalStorageFactory create(Provider<MaterialsCache> memoryProvider, Provider<MaterialsCacheSource> cacheSourceProvider) {
        return new MaterialsLocalStorageFactory(memoryProvider, cacheSourceProvider);
    }

    public static MaterialsLocalStorage newInstance(MaterialsCache memory, MaterialsCacheSource cacheSource) {
        return new MaterialsLocalStorage(memory, cacheSource);
    }
}
