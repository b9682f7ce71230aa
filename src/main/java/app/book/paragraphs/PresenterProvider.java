/*
 * Builds a new BookParagraphInteractor from a MaterialRepository and an ApiService. get() takes
 * both from the two held a_2 values, and newInstance takes them directly.
 */
package app.book.paragraphs;

import ia.e_2;

import api.ApiService;
import mb.a_2;
import material.repository.MaterialRepository;

public final class PresenterProvider implements e_2<BookParagraphInteractor> {

    private final a_2<MaterialRepository> repoProvider;
    private final a_2<ApiService> settingsProvider;

    public PresenterProvider(
            a_2<MaterialRepository> repoProvider, a_2<ApiService> settingsProvider
    ) {
        this.repoProvider = repoProvider;
        this.settingsProvider = settingsProvider;
    }

    public static PresenterProvider create(
            a_2<MaterialRepository> repoProvider, a_2<ApiService> settingsProvider
    ) {
        return new PresenterProvider(repoProvider, settingsProvider);
    }

    public static BookParagraphInteractor newInstance(
            MaterialRepository repository, ApiService service
    ) {
        return new BookParagraphInteractor(repository, service);
    }

    @Override
    public BookParagraphInteractor get() {
        // Calls get() on both sources on every call, so each result is a separate interactor.
        // settingsProvider supplies the ApiService argument.
        return newInstance(repoProvider.get(), settingsProvider.get());
    }
}
