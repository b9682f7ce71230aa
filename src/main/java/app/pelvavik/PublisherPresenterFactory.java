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
     * The field names follow PelvaVikDownloader's constructor parameters, not the types they
     * provide; downloadsRepositoryProvider supplies BookLoader, and the position in the
     * constructor call is what counts.
     */
    private final Provider<BookLoader> downloadsRepositoryProvider;

    private final Provider<ComponentDownloader> downloaderFacadeProvider;

    private final Provider<LoadedBookRepository> loadedBookRepositoryProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    private final Provider<TextBookInteractor> materialDetailedInteractorProvider;

    public PublisherPresenterFactory(Provider<BookLoader> downloadsRepositoryProvider, Provider<ComponentDownloader> downloaderFacadeProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<TextBookInteractor> materialDetailedInteractorProvider) {
        this.downloadsRepositoryProvider = downloadsRepositoryProvider;
        this.downloaderFacadeProvider = downloaderFacadeProvider;
        this.loadedBookRepositoryProvider = loadedBookRepositoryProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.materialDetailedInteractorProvider = materialDetailedInteractorProvider;
    }

    public static PublisherPresenterFactory newInstance(Provider<BookLoader> downloadsRepositoryProvider, Provider<ComponentDownloader> downloaderFacadeProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<TextBookInteractor> materialDetailedInteractorProvider) {
        return new PublisherPresenterFactory(downloadsRepositoryProvider, downloaderFacadeProvider, loadedBookRepositoryProvider, schedulerProviderProvider, materialDetailedInteractorProvider);
    }

    /**
     * Builds the downloader from ready instances, with no providers involved.
     */
    public static PelvaVikDownloader create(BookLoader downloadsRepository, ComponentDownloader downloaderFacade, LoadedBookRepository loadedBookRepository, SchedulerProvider schedulerProvider, TextBookInteractor materialDetailedInteractor) {
        return new PelvaVikDownloader(downloadsRepository, downloaderFacade, loadedBookRepository, schedulerProvider, materialDetailedInteractor);
    }

    @Override
    public PelvaVikDownloader get() {
        // Each call asks every provider again and returns a new PelvaVikDownloader; whether the
        // dependencies are shared depends on each provider.
        return create(downloadsRepositoryProvider.get(), downloaderFacadeProvider.get(), loadedBookRepositoryProvider.get(), schedulerProviderProvider.get(), materialDetailedInteractorProvider.get());
    }
}
