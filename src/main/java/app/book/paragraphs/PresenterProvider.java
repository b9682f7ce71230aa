/*
 * Builds a new BookParagraphInteractor from a MaterialRepository and an MesApiService. get() takes
 * both from the two held Provider values, and newInstance takes them directly.
 */
package app.book.paragraphs;

import dagger.internal.Factory;

import api.MesApiService;
import javax.inject.Provider;
import material.repository.MaterialRepository;

public final class PresenterProvider implements Factory<BookParagraphInteractor> {

    private final Provider<MaterialRepository> repoProvider;
    private final Provider<MesApiService> serviceProvider;

    public PresenterProvider(
            Provider<MaterialRepository> repoProvider, Provider<MesApiService> serviceProvider
    ) {
        this.repoProvider = repoProvider;
        this.serviceProvider = serviceProvider;
    }

    public static PresenterProvider create(
            Provider<MaterialRepository> repoProvider, Provider<MesApiService> serviceProvider
    ) {
        return new PresenterProvider(repoProvider, serviceProvider);
    }

    public static BookParagraphInteractor newInstance(
            MaterialRepository repository, MesApiService service
    ) {
        return new BookParagraphInteractor(repository, service);
    }

    @Override
    public BookParagraphInteractor get() {
        // Calls get() on both sources on every call, so each result is a separate interactor.
        // serviceProvider supplies the MesApiService argument.
        return newInstance(repoProvider.get(), serviceProvider.get());
    }
}
