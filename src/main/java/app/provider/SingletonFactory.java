/*
 * Hands out a new GoogleSmartLockHolder on every get or create call. The factory itself is one
 * shared instance, which the JVM builds lazily when getInstance first loads Holder.
 */
package app.provider;

import dagger.internal.Factory;

/**
 * Factory that provides {@link GoogleSmartLockHolder}
 */
public final class SingletonFactory implements Factory<GoogleSmartLockHolder> {

    private static final class Holder {
        private static final SingletonFactory instance = new SingletonFactory();
    }

    public static SingletonFactory getInstance() {
        return Holder.instance;
    }

    public static GoogleSmartLockHolder create() {
        return new GoogleSmartLockHolder();
    }

    @Override public GoogleSmartLockHolder get() {
        return create();
    }
}
