/*
 * Supplies MaterialsCacheSource objects through one provider instance, which the nested holder
 * class creates the first time getInstance is called.
 */
package app.library.sort;

import dagger.internal.Factory;

import ru.telralor.mes.library.core.repository.source.local.old.memory.MaterialsCacheSource;

public final class MaterialsCacheSourceProvider implements Factory<MaterialsCacheSource> {

    public static MaterialsCacheSourceProvider getInstance() {
        return MaterialsCacheSourceHolder.instance;
    }

    public static MaterialsCacheSource newMaterialsCacheSource() {
        return new MaterialsCacheSource();
    }

    @Override
    public MaterialsCacheSource get() {
        // No source is cached here, so two get calls return two distinct MaterialsCacheSource
        // objects.
        return newMaterialsCacheSource();
    }

    private static final class MaterialsCacheSourceHolder {
        private static final MaterialsCacheSourceProvider instance = new MaterialsCacheSourceProvider();
    }
}
