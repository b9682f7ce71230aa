/*
 * Creates a new MaterialRatingRepositoryImpl on each get() from three stored Provider fields, resolved
 * when get() runs rather than in the constructor. Go by the types: settingsProvider supplies the
 * RatingRepository, repositoryProvider the MaterialRepository and sessionProvider the
 * LoadedBookRepository. get() passes them to newInstance in that order, and newInstance can also
 * be called directly with plain values.
 */
package app.material;

import app.data.repository.LoadedBookRepository;

import app.materials3.MaterialRepository;

import app.rating.data.RatingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenFactory implements Factory<MaterialRatingRepositoryImpl> {
    private final Provider<RatingRepository> settingsProvider;
    private final Provider<MaterialRepository> repositoryProvider;
    private final Provider<LoadedBookRepository> sessionProvider;

    public ScreenFactory(Provider<RatingRepository> settingsProvider, Provider<MaterialRepository> repositoryProvider, Provider<LoadedBookRepository> sessionProvider) {
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static ScreenFactory create(Provider<RatingRepository> settingsProvider, Provider<MaterialRepository> repositoryProvider, Provider<LoadedBookRepository> sessionProvider) {
        return new ScreenFactory(settingsProvider, repositoryProvider, sessionProvider);
    }

    public static MaterialRatingRepositoryImpl newInstance(RatingRepository ratingRepository, MaterialRepository materialRepository, LoadedBookRepository loadedBookRepository) {
        return new MaterialRatingRepositoryImpl(ratingRepository, materialRepository, loadedBookRepository);
    }

    @Override
    public MaterialRatingRepositoryImpl get() {
        return newInstance(settingsProvider.get(), repositoryProvider.get(), sessionProvider.get());
    }
}
