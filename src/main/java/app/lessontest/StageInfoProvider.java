/*
 * Builds a new LessonTestTimer around a LongStateHolder, taken either as an argument or from the
 * stored provider.
 */
package app.lessontest;

import app.provider.LongStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StageInfoProvider implements Factory<LessonTestTimer> {
    private final Provider<LongStateHolder> longStateHolderProvider;

    public StageInfoProvider(Provider<LongStateHolder> longStateHolderProvider) {
        this.longStateHolderProvider = longStateHolderProvider;
    }

    public static StageInfoProvider create(Provider<LongStateHolder> longStateHolderProvider) {
        return new StageInfoProvider(longStateHolderProvider);
    }

    public static LessonTestTimer newStageInfo(LongStateHolder longStateHolder) {
        return new LessonTestTimer(longStateHolder);
    }

    @Override
    public LessonTestTimer get() {
        // Fetches the holder anew on every call, so no LessonTestTimer is ever reused.
        return newStageInfo(this.longStateHolderProvider.get());
    }
}
