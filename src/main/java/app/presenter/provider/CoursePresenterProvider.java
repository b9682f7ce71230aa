/*
 * Builds a FolderRatingUpdateUseCase from four dependency holders. The constructor and the of
 * factory only store the holders. Each get call reads all four through their get methods and hands
 * the results to newInstance. Nothing is cached here, so every get call yields a new use case with
 * freshly fetched dependencies.
 */
package app.presenter.provider;

import app.folder2.SelectFolderPresenter;
import app.material.MaterialRatingSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import material.repository.MaterialRepository;

import schedulers.SchedulerProvider;

public final class CoursePresenterProvider implements Factory<FolderRatingUpdateUseCase> {
    private final Provider<SelectFolderPresenter> selectFoldersInteractorProvider;
    private final Provider<MaterialRatingSource> ratingReadProvider;
    private final Provider<MaterialRepository> materialsRepositoryProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public CoursePresenterProvider(Provider<SelectFolderPresenter> selectFoldersInteractorProvider, Provider<MaterialRatingSource> ratingReadProvider, Provider<MaterialRepository> materialsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.selectFoldersInteractorProvider = selectFoldersInteractorProvider;
        this.ratingReadProvider = ratingReadProvider;
        this.materialsRepositoryProvider = materialsRepositoryProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static CoursePresenterProvider of(Provider<SelectFolderPresenter> selectFoldersInteractorProvider, Provider<MaterialRatingSource> ratingReadProvider, Provider<MaterialRepository> materialsRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        return new CoursePresenterProvider(selectFoldersInteractorProvider, ratingReadProvider, materialsRepositoryProvider, schedulerProviderProvider);
    }

    /**
     * Takes dependencies that are already resolved, so a caller holding the objects themselves can
     * build the use case without any holders; the argument order matches the use case constructor.
     */
    public static FolderRatingUpdateUseCase newInstance(SelectFolderPresenter selectFoldersInteractor, MaterialRatingSource ratingRead, MaterialRepository materialsRepository, SchedulerProvider schedulerProvider) {
        return new FolderRatingUpdateUseCase(selectFoldersInteractor, ratingRead, materialsRepository, schedulerProvider);
    }

    @Override
    public FolderRatingUpdateUseCase get() {
        return newInstance(selectFoldersInteractorProvider.get(), ratingReadProvider.get(), materialsRepositoryProvider.get(), schedulerProviderProvider.get());
    }
}
