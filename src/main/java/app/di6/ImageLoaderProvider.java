/*
 * Exposes a static provide that builds LessonSyncPrefs from RangeModule.createRangeView(context),
 * passed through ia.h_2.d.
 */
package app.di6;

import android.content.Context;

import app.prefs.LessonSyncPrefs;
import ia.e_2;

public final class ImageLoaderProvider implements e_2<LessonSyncPrefs> {

    public static LessonSyncPrefs provide(RangeModule module, Context context) {
        return ia.h_2.d(module.createRangeView(context));
    }
}
