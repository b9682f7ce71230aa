/*
 * Member injector that sets a PrefilteredLibraryFragment's router field to the given AppRouter and
 * touches nothing else.
 */
package app.library;

import navigation.AppRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telralor.mes.library.ui.PrefilteredLibraryFragment;

public final class PrefilteredLibraryFragmentInjector implements MembersInjector<PrefilteredLibraryFragment> {
    private final Provider<AppRouter> routerProvider;

    public PrefilteredLibraryFragmentInjector(Provider<AppRouter> routerProvider) {
        this.routerProvider = routerProvider;
    }

    public static MembersInjector<PrefilteredLibraryFragment> create(Provider<AppRouter> routerProvider) {
        return new PrefilteredLibraryFragmentInjector(routerProvider);
    }

    @Override
    public void injectMembers(PrefilteredLibraryFragment instance) {
        injectRouter(instance, routerProvider.get());
    }

    public static void injectRouter(PrefilteredLibraryFragment prefilteredLibraryFragment, AppRouter appRouter) {
        prefilteredLibraryFragment.router = appRouter;
    }
}
