/*
 * Assigns the router field of a LockedItemFragment directly, so that field must be accessible from
 * this package.
 */
package app.dradedor;

import dagger.MembersInjector;

import javax.inject.Provider;

import navigation.AppRouter;

public final class SettingsActivityMembersInjector implements MembersInjector<LockedItemFragment> {
    private final Provider<AppRouter> routerProvider;

    public SettingsActivityMembersInjector(Provider<AppRouter> routerProvider) {
        this.routerProvider = routerProvider;
    }

    public static MembersInjector<LockedItemFragment> create(Provider<AppRouter> routerProvider) {
        return new SettingsActivityMembersInjector(routerProvider);
    }

    @Override
    public void injectMembers(LockedItemFragment instance) {
        injectRouter(instance, routerProvider.get());
    }

    public static void injectRouter(LockedItemFragment instance, AppRouter router) {
        instance.router = router;
    }
}
