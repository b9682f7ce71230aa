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
    private final Provider<SelectFolderPresenter> selectFolders;
    private final Provider<MaterialRatingSource> ratingRead;
    private final Provider<MaterialRepository> materialsRepository;
    private final Provider<SchedulerProvider> schedulerProvider;

    public CoursePresenterProvider(Provider<SelectFolderPresenter> selectFolders, Provider<MaterialRatingSource> ratingRead, Provider<MaterialRepository> materialsRepository, Provider<SchedulerProvider> schedulerProvider) {
        this.selectFolders = selectFolders;
        this.ratingRead = ratingRead;
        this.materialsRepository = materialsRepository;
        this.schedulerProvider = schedulerProvider;
    }

    public static CoursePresenterProvider of(Provider<SelectFolderPresenter> selectFolders, Provider<MaterialRatingSource> ratingRead, Provider<MaterialRepository> materialsRepository, Provider<SchedulerProvider> schedulerProvider) {
        return new CoursePresenterProvider(selectFolders, ratingRead, materialsRepository, schedulerProvider);
    }

    /**
     * Takes dependencies that are already resolved, so a caller holding the objects themselves can
     * build the use case without any holders; the argument order matches the use case constructor.
     */
    public static FolderRatingUpdateUseCase newInstance(SelectFolderPresenter selectFolders, MaterialRatingSource ratingRead, MaterialRepository materialsRepository, SchedulerProvider schedulerProvider) {
        return new FolderRatingUpdateUseCase(selectFolders, ratingRead, materialsRepository, schedulerProvider);
    }

    @Override
    public FolderRatingUpdateUseCase get() {
        return newInstance(selectFolders.get(), ratingRead.get(), materialsRepository.get(), schedulerProvider.get());
    }
}
