/*
 * A Dagger-style factory that builds a PelvaVikDownloader: get pulls one instance from each of
 * the five Provider fields and passes them in constructor order to create, which calls the
 * PelvaVikDownloader constructor directly. newInstance only wraps the providers, so nothing is
 * resolved until get is called.
 */
package app.pelvavik;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.di.factory.TextBookInteractor;

import ru.telralor.mes.utils.ComponentDownloader;

import app.data.repository.LoadedBookRepository;

import app.materials.BookLoader;

import schedulers.SchedulerProvider;

public final class PublisherPresenterFactory implements Factory<PelvaVikDownloader> {
    /**
     * The field names do not match the types they provide; apiProvider supplies BookLoader, and
     * the position in the constructor call is what counts.
     */
    private final Provider<BookLoader> apiProvider;

    private final Provider<ComponentDownloader> utilsProvider;

    private final Provider<LoadedBookRepository> prefsProvider;

    private final Provider<SchedulerProvider> repositoryProvider;

    private final Provider<TextBookInteractor> interactorProvider;

    public PublisherPresenterFactory(Provider<BookLoader> apiProvider, Provider<ComponentDownloader> utilsProvider, Provider<LoadedBookRepository> prefsProvider, Provider<SchedulerProvider> repositoryProvider, Provider<TextBookInteractor> interactorProvider) {
        this.apiProvider = apiProvider;
        this.utilsProvider = utilsProvider;
        this.prefsProvider = prefsProvider;
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
    }

    public static PublisherPresenterFactory newInstance(Provider<BookLoader> apiProvider, Provider<ComponentDownloader> utilsProvider, Provider<LoadedBookRepository> prefsProvider, Provider<SchedulerProvider> repositoryProvider, Provider<TextBookInteractor> interactorProvider) {
        return new PublisherPresenterFactory(apiProvider, utilsProvider, prefsProvider, repositoryProvider, interactorProvider);
    }

    /**
     * Builds the downloader from ready instances, with no providers involved.
     */
    public static PelvaVikDownloader create(BookLoader apiProvider, ComponentDownloader utilsProvider, LoadedBookRepository prefsProvider, SchedulerProvider repositoryProvider, TextBookInteractor interactorProvider) {
        return new PelvaVikDownloader(apiProvider, utilsProvider, prefsProvider, repositoryProvider, interactorProvider);
    }

    @Override
    public PelvaVikDownloader get() {
        // Each call asks every provider again and returns a new PelvaVikDownloader; whether the
        // dependencies are shared depends on each provider.
        return create(apiProvider.get(), utilsProvider.get(), prefsProvider.get(), repositoryProvider.get(), interactorProvider.get());
    }
}
