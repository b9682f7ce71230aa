/*
 * Static helper that returns a LibraryFilterProvider from JabberModule.provideJabberSession for a
 * ProfileManager and rejects a null result.
 */
package app.di6;

import app.content3.ProfileManager;
import app.library.filter.LibraryFilterProvider;

import dagger.internal.Preconditions;

public final class ProviderFromModule {
    public static LibraryFilterProvider provide(JabberModule module, ProfileManager manager) {
        return Preconditions.checkNotNullFromProvides(module.provideJabberSession(manager));
    }
}
