/*
 * Supplies a new UriLauncher on every get(); only the factory itself is shared, created lazily by
 * the holder class on the first getInstance().
 */
package app.browser;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<UriLauncher> {
    @Override
    public UriLauncher get() {
        return create();
    }
    private static final class Holder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
    public static SingletonProvider getInstance() {
        return Holder.INSTANCE;
    }
    public static UriLauncher create() {
        return new UriLauncher();
    }
}
