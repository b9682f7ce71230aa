/*
 * Produces a LibraryFilterProvider from a ProfileManager by calling
 * JabberModule.provideJabberConnection. get resolves the ProfileManager provider on each call and
 * delegates to the static provide.
 */
package app.di6;

import app.content3.ProfileManager;
import app.library.filter.LibraryFilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceFactory implements Factory<LibraryFilterProvider> {
    private final JabberModule module;

    private final Provider<ProfileManager> profileManagerProvider;

    public DataSourceFactory(JabberModule module,
                             Provider<ProfileManager> profileManagerProvider) {
        this.module = module;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static DataSourceFactory create(JabberModule module,
                                           Provider<ProfileManager> profileManagerProvider) {
        return new DataSourceFactory(module, profileManagerProvider);
    }

    public static LibraryFilterProvider provide(JabberModule module,
                                                ProfileManager manager) {
        // ProviderFromModule reaches the same return type through provideJabberSession instead.
        // Here, the not-null check throws a NullPointerException on a null result.
        return Preconditions.checkNotNullFromProvides(module.provideJabberConnection(manager));
    }

    @Override
    public LibraryFilterProvider get() {
        return provide(module, profileManagerProvider.get());
    }
}
