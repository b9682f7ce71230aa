/*
 * Builds LoadingComponentsInteractor instances for the dagger.internal.Factory interface from a BookRepository
 * supplier; get asks the supplier each time and returns a new interactor, so nothing is cached
 * here.
 */
package app.di.single;

import app.journal.groups.BookRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GatewayProvider implements Factory<LoadingComponentsInteractor> {
    private final Provider<BookRepository> repositoryProvider;

    public GatewayProvider(Provider<BookRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static GatewayProvider create(Provider<BookRepository> repositoryProvider) {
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
