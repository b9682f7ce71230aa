/*
 * Builds LoadingComponentsInteractor instances for the ia.e_2 interface from a BookRepository
 * supplier; get asks the supplier each time and returns a new interactor, so nothing is cached
 * here.
 */
package app.di.single;

import app.journal.groups.BookRepository;
import ia.e_2;
import mb.a_2;

public final class GatewayProvider implements e_2<LoadingComponentsInteractor> {
    private final a_2<BookRepository> repositoryProvider;

    public GatewayProvider(a_2<BookRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static GatewayProvider create(a_2<BookRepository> repositoryProvider) {
        return new GatewayProvider(repositoryProvider);
    }

    /**
     * newInstance lets callers skip the supplier when they already hold a repository.
     */
    public static LoadingComponentsInteractor newInstance(BookRepository repository) {
        return new LoadingComponentsInteractor(repository);
    }

    @Override
    public LoadingComponentsInteractor get() {
        return newInstance(this.repositoryProvider.get());
    }
}
