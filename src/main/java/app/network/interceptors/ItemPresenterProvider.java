/*
 * Supplies a new AuthCookieInterceptor on every get or create call, while the provider itself is
 * one shared instance built when getInstance first loads Holder.
 */
package app.network.interceptors;

import dagger.internal.Factory;

public final class ItemPresenterProvider implements Factory<AuthCookieInterceptor> {

    public static ItemPresenterProvider getInstance() {
        return ItemPresenterProvider.Holder.instance;
    }

    public static AuthCookieInterceptor create() {
        return new AuthCookieInterceptor();
    }

    @Override
    public AuthCookieInterceptor get() {
        return create();
    }

    private static final class Holder {
        private final static ItemPresenterProvider instance = new ItemPresenterProvider();
    }
}
