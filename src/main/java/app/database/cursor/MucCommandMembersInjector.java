/*
 * Assigns MucCommandDao's package-private melsaNoStore field, so this class must sit in the
 * same package.
 */
package app.database.cursor;

import dagger.MembersInjector;

import app.prefs.LessonSyncPrefs;

public final class MucCommandMembersInjector implements MembersInjector<MucCommandDao> {
    public static void injectMelsaNoStore(MucCommandDao instance, LessonSyncPrefs melsaNoStore) {
        instance.melsaNoStore = melsaNoStore;
    }
}
