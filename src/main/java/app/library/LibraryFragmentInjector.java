/*
 * Member injector that sets a LibraryFragment's router field to the given AppRouter.
 */
package app.library;

import navigation.AppRouter;

import dagger.MembersInjector;

import ru.telralor.mes.library.ui.LibraryFragment;

public final class LibraryFragmentInjector implements MembersInjector<LibraryFragment> {
    public static void injectRouter(LibraryFragment libraryFragment, AppRouter appRouter) {
        libraryFragment.router = appRouter;
    }
}
