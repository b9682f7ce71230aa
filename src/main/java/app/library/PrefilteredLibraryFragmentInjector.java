/*
 * Member injector that sets a PrefilteredLibraryFragment's router field to the given AppRouter and
 * touches nothing else.
 */
package app.library;

import navigation.AppRouter;

import dagger.MembersInjector;

import ru.telralor.mes.library.ui.PrefilteredLibraryFragment;

public final class PrefilteredLibraryFragmentInjector implements MembersInjector<PrefilteredLibraryFragment> {
    public static void injectRouter(PrefilteredLibraryFragment prefilteredLibraryFragment, AppRouter appRouter) {
        prefilteredLibraryFragment.router = appRouter;
    }
}
