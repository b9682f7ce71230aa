/*
 * Shares one factory instance, created lazily, while get still builds a new CrashlyticsLogger on
 * every call.
 */
package app.di.singleton;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<CrashlyticsLogger> {

    public static SingletonFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static CrashlyticsLogger newInstance() {
        return new CrashlyticsLogger();
    }

    @Override
    public CrashlyticsLogger get() {
        return newInstance();
    }

    /**
     * Holder is initialised on the first getInstance call, and JVM class initialisation runs once.
     */
    private static final class Holder {

        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }
}
