/*
 * Supplies a fresh MaterialsCacheSourceV1 on every get or create call. The factory itself is a
 * single instance, created lazily and thread-safely when the JVM initialises Holder on the first
 * getInstance call.
 */
package app.materials5;

import dagger.internal.Factory;

import ru.telralor.mes.library.core.repository.source.local.v1.memory.MaterialsCacheSourceV1;

/**
 * Factory that provides {@link MaterialsCacheSourceV1}
 */
public final class MaterialsCacheSourceFactory implements Factory<MaterialsCacheSourceV1> {

    private static final class Holder {
        private static final MaterialsCacheSourceFactory instance = new MaterialsCacheSourceFactory();
    }

    public static MaterialsCacheSourceFactory getInstance() {
        return Holder.instance;
    }

    public static MaterialsCacheSourceV1 create() {
        return new MaterialsCacheSourceV1();
    }

    @Override public MaterialsCacheSourceV1 get() {
        return create();
    }
}
