/*
 * Creates a new MaterialRatingRepositoryImpl on each get() from three stored a_2 fields, resolved
 * when get() runs rather than in the constructor. Go by the types: settingsProvider supplies the
 * RatingRepository, repositoryProvider the MaterialRepository and sessionProvider the
 * LoadedBookRepository. get() passes them to newInstance in that order, and newInstance can also
 * be called directly with plain values.
 */
package app.material;

import app.data.repository.LoadedBookRepository;

import app.materials3.MaterialRepository;

import app.rating.data.RatingRepository;

import ia.e_2;

import mb.a_2;

public final class ScreenFactory implements e_2<MaterialRatingRepositoryImpl> {
    private final a_2<RatingRepository> settingsProvider;
    private final a_2<MaterialRepository> repositoryProvider;
    private final a_2<LoadedBookRepository> sessionProvider;

    public ScreenFactory(a_2<RatingRepository> settingsProvider, a_2<MaterialRepository> repositoryProvider, a_2<LoadedBookRepository> sessionProvider) {
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static ScreenFactory create(a_2<RatingRepository> settingsProvider, a_2<MaterialRepository> repositoryProvider, a_2<LoadedBookRepository> sessionProvider) {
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
