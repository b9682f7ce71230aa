/*
 * Member injector that sets a LibraryFragment's router field to the given AppRouter.
 */
package app.library;

import navigation.AppRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telralor.mes.library.ui.LibraryFragment;

public final class LibraryFragmentInjector implements MembersInjector<LibraryFragment> {
    private final Provider<AppRouter> routerProvider;

    public LibraryFragmentInjector(Provider<AppRouter> routerProvider) {
        this.routerProvider = routerProvider;
    }

    public static MembersInjector<LibraryFragment> create(Provider<AppRouter> routerProvider) {
        return new LibraryFragmentInjector(routerProvider);
    }

    @Override
    public void injectMembers(LibraryFragment instance) {
        injectRouter(instance, routerProvider.get());
    }

    public static void injectRouter(LibraryFragment libraryFragment, AppRouter appRouter) {
        libraryFragment.router = appRouter;
    }
}
