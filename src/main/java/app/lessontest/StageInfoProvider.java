/*
 * Builds a new LessonTestTimer around a LongStateHolder, taken either as an argument or from the
 * stored provider.
 */
package app.lessontest;

import app.provider.LongStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StageInfoProvider implements Factory<LessonTestTimer> {
    private final Provider<LongStateHolder> provider;

    public StageInfoProvider(Provider<LongStateHolder> provider) {
        this.provider = provider;
    }

    public static StageInfoProvider create(Provider<LongStateHolder> provider) {
        return new StageInfoProvider(provider);
    }

    public static LessonTestTimer newStageInfo(LongStateHolder longStateHolder) {
        return new LessonTestTimer(longStateHolder);
    }

    @Override
    public LessonTestTimer get() {
        // Fetches the holder anew on every call, so no LessonTestTimer is ever reused.
        return newStageInfo(this.provider.get());
    }
}
