/*
 * Lazily holds one FactoryHolderFactory, which the JVM creates on the first getInstance call,
 * while get and create return a new PlayServicesProviderInstaller every time.
 */
package app.factory;

import dagger.internal.Factory;

/**
 * Factory that provides {@link PlayServicesProviderInstaller}
 */
public final class FactoryHolderFactory implements Factory<PlayServicesProviderInstaller> {

    private static final class Holder {
        private static final FactoryHolderFactory instance = new FactoryHolderFactory();
    }

    public static FactoryHolderFactory getInstance() {
        return Holder.instance;
    }

    public static PlayServicesProviderInstaller create() {
        return new PlayServicesProviderInstaller();
    }

    @Override public PlayServicesProviderInstaller get() {
        return create();
    }
}
