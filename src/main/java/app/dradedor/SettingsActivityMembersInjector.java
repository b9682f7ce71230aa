/*
 * Assigns the router field of a LockedItemFragment directly, so that field must be accessible from
 * this package.
 */
package app.dradedor;

import dagger.MembersInjector;

import navigation.AppRouter;

public final class SettingsActivityMembersInjector implements MembersInjector<LockedItemFragment> {
    public static void injectRouter(LockedItemFragment instance, AppRouter router) {
        instance.router = router;
    }
}
