/*
 * Builds a StudentLessonFlowRouterDelegate from a Cicerone<BookContentRouter>, the type
 * BookContentCiceroneFactory produces, using RouterModule.provideStudentLessonFlowRouter. The
 * constructor only stores the module and provider. get resolves the provider on every call and
 * delegates to the static provide.
 */
package app.di6;

import book.content.nav.BookContentRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.github.terrakok.cicerone.Cicerone;

public final class PresenterFactory implements Factory<StudentLessonFlowRouterDelegate> {
    private final RouterModule module;

    private final Provider<Cicerone<BookContentRouter>> ciceroneProvider;

    public PresenterFactory(RouterModule module,
                            Provider<Cicerone<BookContentRouter>> ciceroneProvider) {
        this.module = module;
        this.ciceroneProvider = ciceroneProvider;
    }

    public static PresenterFactory create(RouterModule module,
                                          Provider<Cicerone<BookContentRouter>> ciceroneProvider) {
        return new PresenterFactory(module, ciceroneProvider);
    }

    public static StudentLessonFlowRouterDelegate provide(RouterModule module,
                                                          Cicerone<BookContentRouter> cicerone) {
        // A null result from the module is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideStudentLessonFlowRouter(cicerone));
    }

    @Override
    public StudentLessonFlowRouterDelegate get() {
        return provide(module, ciceroneProvider.get());
    }
}
