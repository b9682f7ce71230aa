/*
 * Supplies BooleanValue instances: getInstance returns one lazily created factory, and its get
 * returns a fresh BooleanValue on every call, never a shared one.
 */
package app.di3;

import dagger.internal.Factory;

public final class CacheFactory implements Factory<BooleanValue> {

    public static CacheFactory getInstance() {
        return CacheFactory.SingletonHolder.instance;
    }

    public static BooleanValue create() {
        return new BooleanValue();
    }

    @Override
    public BooleanValue get() {
        return create();
    }

    private static final class SingletonHolder {
        private static final CacheFactory instance = new CacheFactory();
    }
}
