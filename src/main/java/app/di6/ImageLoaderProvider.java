/*
 * Exposes a static provide that builds LessonSyncPrefs from RangeModule.provideLessonSyncPrefs(context),
 * passed through dagger.internal.Preconditions.checkNotNullFromProvides; get does the same with the
 * Context its provider gives.
 */
package app.di6;

import android.content.Context;

import app.prefs.LessonSyncPrefs;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageLoaderProvider implements Factory<LessonSyncPrefs> {
    private final RangeModule module;

    private final Provider<Context> contextProvider;

    public ImageLoaderProvider(RangeModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ImageLoaderProvider create(RangeModule module, Provider<Context> contextProvider) {
        return new ImageLoaderProvider(module, contextProvider);
    }

    @Override
    public LessonSyncPrefs get() {
        return provide(module, contextProvider.get());
    }

    public static LessonSyncPrefs provide(RangeModule module, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLessonSyncPrefs(context));
    }
}
