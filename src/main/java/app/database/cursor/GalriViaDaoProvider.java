/*
 * Hands out GalriViaDao objects: get and create build a new one on every call, while the
 * provider itself is a single instance created lazily.
 */
package app.database.cursor;

import dagger.internal.Factory;

public final class GalriViaDaoProvider implements Factory<GalriViaDao> {
    @Override
    public GalriViaDao get() {
        return create();
    }

    public static GalriViaDaoProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static GalriViaDao create() {
        return new GalriViaDao();
    }

    private static final class InstanceHolder {
        private static final GalriViaDaoProvider INSTANCE = new GalriViaDaoProvider();
    }
}
