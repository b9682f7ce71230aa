/*
 * Assigns MucCommandDao's package-private melsaNoStore field, so this class must sit in the
 * same package.
 */
package app.database.cursor;

import ha.b_2;

import app.prefs.LessonSyncPrefs;

public final class MucCommandMembersInjector implements b_2<MucCommandDao> {
    public static void injectMelsaNoStore(MucCommandDao instance, LessonSyncPrefs melsaNoStore) {
        instance.melsaNoStore = melsaNoStore;
    }
}
