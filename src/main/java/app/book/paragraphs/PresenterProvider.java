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
    private final Provider<MesApiService> settingsProvider;

    public PresenterProvider(
            Provider<MaterialRepository> repoProvider, Provider<MesApiService> settingsProvider
    ) {
        this.repoProvider = repoProvider;
        this.settingsProvider = settingsProvider;
    }

    public static PresenterProvider create(
            Provider<MaterialRepository> repoProvider, Provider<MesApiService> settingsProvider
    ) {
        return new PresenterProvider(repoProvider, settingsProvider);
    }

    public static BookParagraphInteractor newInstance(
            MaterialRepository repository, MesApiService service
    ) {
        return new BookParagraphInteractor(repository, service);
    }

    @Override
    public BookParagraphInteractor get() {
        // Calls get() on both sources on every call, so each result is a separate interactor.
        // settingsProvider supplies the MesApiService argument.
        return newInstance(repoProvider.get(), settingsProvider.get());
    }
}
