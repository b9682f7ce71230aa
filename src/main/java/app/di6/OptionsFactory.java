/*
 * Exposes a LessonStartChecker as a LessonStartStatus.LessonStartResolver through
 * CoreModule.bindFeedbackStorage. Each get resolves the checker provider and hands the value to
 * the static provide.
 */
package app.di6;

import ru.telralor.mes.utils.LessonStartChecker;
import ru.telralor.mes.utils.LessonStartStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OptionsFactory implements Factory<LessonStartStatus.LessonStartResolver> {
    private final CoreModule module;

    private final Provider<LessonStartChecker> implProvider;

    public OptionsFactory(CoreModule module, Provider<LessonStartChecker> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static OptionsFactory create(CoreModule module,
                                        Provider<LessonStartChecker> implProvider) {
        return new OptionsFactory(module, implProvider);
    }

    public static LessonStartStatus.LessonStartResolver provide(CoreModule module,
            LessonStartChecker impl) {
        // The module result passes through checkNotNullFromProvides, so a null becomes a
        // NullPointerException instead of an injected null resolver.
        return Preconditions.checkNotNullFromProvides(module.bindFeedbackStorage(impl));
    }

    @Override
    public LessonStartStatus.LessonStartResolver get() {
        return provide(module, implProvider.get());
    }
}
