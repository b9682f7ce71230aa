/*
 * Static helper that returns TextbookPrefs from TextBookModule.provideTextbookPrefs for a Context
 * and rejects a null result.
 */
package app.di6;

import android.content.Context;

import app.prefs.TextbookPrefs;

import dagger.internal.Preconditions;

public final class TextbookPrefsFactory {
    public static TextbookPrefs provide(TextBookModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideTextbookPrefs(context));
    }
}
