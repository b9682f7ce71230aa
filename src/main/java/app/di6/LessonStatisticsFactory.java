/*
 * Exposes a PrefLessonStatisticsStorage as a LessonStatisticsStorage via
 * DatabaseModule.bindLessonStatisticsStorage. The constructor stores the module and the storage
 * provider. get resolves the storage on each call and passes it to the static provide, so callers
 * depend only on the LessonStatisticsStorage type.
 */
package app.di6;

import ru.telralor.mes.lesson_conduction.report.dao.LessonStatisticsStorage;
import ru.telralor.mes.lesson_conduction.report.dao.PrefLessonStatisticsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonStatisticsFactory implements Factory<LessonStatisticsStorage> {
    private final DatabaseModule module;

    private final Provider<PrefLessonStatisticsStorage> storageProvider;

    public LessonStatisticsFactory(DatabaseModule module,
                                   Provider<PrefLessonStatisticsStorage> storageProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
    }

    public static LessonStatisticsFactory create(DatabaseModule module,
            Provider<PrefLessonStatisticsStorage> storageProvider) {
        return new LessonStatisticsFactory(module, storageProvider);
    }

    public static LessonStatisticsStorage provide(DatabaseModule module,
            PrefLessonStatisticsStorage lessonStatisticsStorage) {
        // A null result from the binding method is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.bindLessonStatisticsStorage(lessonStatisticsStorage));
    }

    @Override
    public LessonStatisticsStorage get() {
        return provide(module, storageProvider.get());
    }
}
