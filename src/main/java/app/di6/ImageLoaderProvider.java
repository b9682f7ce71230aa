/*
 * Exposes a static provide that builds LessonSyncPrefs from RangeModule.createRangeView(context),
 * passed through dagger.internal.Preconditions.checkNotNullFromProvides.
 */
package app.di6;

import android.content.Context;

import app.prefs.LessonSyncPrefs;
import dagger.internal.Factory;

public final class ImageLoaderProvider implements Factory<LessonSyncPrefs> {

    public static LessonSyncPrefs provide(RangeModule module, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLessonSyncPrefs(context));
    }
}
