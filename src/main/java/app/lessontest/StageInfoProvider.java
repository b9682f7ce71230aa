/*
 * Builds a new LessonTestTimer around a LongStateHolder, taken either as an argument or from the
 * stored provider.
 */
package app.lessontest;

import app.provider.LongStateHolder;
import ia.e_2;
import mb.a_2;

public final class StageInfoProvider implements e_2<LessonTestTimer> {
    private final a_2<LongStateHolder> provider;

    public StageInfoProvider(a_2<LongStateHolder> provider) {
        this.provider = provider;
    }

    public static StageInfoProvider create(a_2<LongStateHolder> provider) {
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
