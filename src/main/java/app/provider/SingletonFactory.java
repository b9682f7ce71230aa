/*
 * Hands out a new LongStateHolder on every get or create call. The factory itself is one
 * shared instance, which the JVM builds lazily when getInstance first loads Holder.
 */
package app.provider;

import dagger.internal.Factory;

/**
 * Factory that provides {@link LongStateHolder}
 */
public final class SingletonFactory implements Factory<LongStateHolder> {

    private static final class Holder {
        private static final SingletonFactory instance = new SingletonFactory();
    }

    public static SingletonFactory getInstance() {
        return Holder.instance;
    }

    public static LongStateHolder create() {
        return new LongStateHolder();
    }

    @Override public LongStateHolder get() {
        return create();
    }
}
