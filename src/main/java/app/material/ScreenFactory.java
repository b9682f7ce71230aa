/*
 * Creates a new MaterialRatingRepositoryImpl on each get() from three stored Provider fields, resolved
 * when get() runs rather than in the constructor. ratingRepositoryProvider supplies the
 * RatingRepository, materialRepositoryProvider the MaterialRepository and
 * loadedBookRepositoryProvider the LoadedBookRepository. get() passes them to newInstance in that
 * order, and newInstance can also be called directly with plain values.
 */
package app.material;

import app.data.repository.LoadedBookRepository;

import app.materials3.MaterialRepository;

import app.rating.data.RatingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenFactory implements Factory<MaterialRatingRepositoryImpl> {
    private final Provider<RatingRepository> ratingRepositoryProvider;
    private final Provider<MaterialRepository> materialRepositoryProvider;
    private final Provider<LoadedBookRepository> loadedBookRepositoryProvider;

    public ScreenFactory(Provider<RatingRepository> ratingRepositoryProvider, Provider<MaterialRepository> materialRepositoryProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider) {
        this.ratingRepositoryProvider = ratingRepositoryProvider;
        this.materialRepositoryProvider = materialRepositoryProvider;
        this.loadedBookRepositoryProvider = loadedBookRepositoryProvider;
    }

    public static ScreenFactory create(Provider<RatingRepository> ratingRepositoryProvider, Provider<MaterialRepository> materialRepositoryProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider) {
        return new ScreenFactory(ratingRepositoryProvider, materialRepositoryProvider, loadedBookRepositoryProvider);
    }

    public static MaterialRatingRepositoryImpl newInstance(RatingRepository ratingRepository, MaterialRepository materialRepository, LoadedBookRepository loadedBookRepository) {
        return new MaterialRatingRepositoryImpl(ratingRepository, materialRepository, loadedBookRepository);
    }

    @Override
    public MaterialRatingRepositoryImpl get() {
        return newInstance(ratingRepositoryProvider.get(), materialRepositoryProvider.get(), loadedBookRepositoryProvider.get());
    }
}
