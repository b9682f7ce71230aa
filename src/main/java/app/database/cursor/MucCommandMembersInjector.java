/*
 * Assigns MucCommandDao's package-private melsaNoStore field, so this class must sit in the
 * same package.
 */
package app.database.cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.prefs.LessonSyncPrefs;

public final class MucCommandMembersInjector implements MembersInjector<MucCommandDao> {
    private final Provider<LessonSyncPrefs> melsaNoStoreProvider;

    public MucCommandMembersInjector(Provider<LessonSyncPrefs> melsaNoStoreProvider) {
        this.melsaNoStoreProvider = melsaNoStoreProvider;
    }

    public static MembersInjector<MucCommandDao> create(Provider<LessonSyncPrefs> melsaNoStoreProvider) {
        return new MucCommandMembersInjector(melsaNoStoreProvider);
    }

    @Override
    public void injectMembers(MucCommandDao instance) {
        injectMelsaNoStore(instance, melsaNoStoreProvider.get());
    }

    public static void injectMelsaNoStore(MucCommandDao instance, LessonSyncPrefs melsaNoStore) {
        instance.melsaNoStore = melsaNoStore;
    }
}
