/*
 * Wraps a BookContentRouter into a Cicerone<BookContentRouter> through
 * RouterModule.provideStudentLessonFlowCicerone, resolving the router provider on each get.
 * PresenterFactory takes a value of this Cicerone type to build its router delegate.
 */
package app.di6;

import book.content.nav.BookContentRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.github.terrakok.cicerone.Cicerone;

public final class BookContentCiceroneFactory implements Factory<Cicerone<BookContentRouter>> {
    private final RouterModule module;

    private final Provider<BookContentRouter> studentLessonFlowRouterProvider;

    public BookContentCiceroneFactory(RouterModule module,
                                      Provider<BookContentRouter> studentLessonFlowRouterProvider) {
        this.module = module;
        this.studentLessonFlowRouterProvider = studentLessonFlowRouterProvider;
    }

    public static BookContentCiceroneFactory create(RouterModule module,
                                                    Provider<BookContentRouter> studentLessonFlowRouterProvider) {
        return new BookContentCiceroneFactory(module, studentLessonFlowRouterProvider);
    }

    public static Cicerone<BookContentRouter> provide(RouterModule module, BookContentRouter router) {
        // The not-null check turns a null module result into a NullPointerException here rather
        // than at the consumer.
        return Preconditions.checkNotNullFromProvides(module.provideStudentLessonFlowCicerone(router));
    }

    @Override
    public Cicerone<BookContentRouter> get() {
        return provide(module, studentLessonFlowRouterProvider.get());
    }
}
