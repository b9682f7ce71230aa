/*
 * Builds a FolderRatingUpdateUseCase from four dependency holders. The constructor and the of
 * factory only store the holders. Each get call reads all four through their get methods and hands
 * the results to newInstance. Nothing is cached here, so every get call yields a new use case with
 * freshly fetched dependencies.
 */
package app.presenter.provider;

import app.folder2.SelectFolderPresenter;
import app.material.MaterialRatingSource;

import ia.e_2;

import mb.a_2;

import material.repository.MaterialRepository;

import schedulers.SchedulerProvider;

public final class CoursePresenterProvider implements e_2<FolderRatingUpdateUseCase> {
    private final a_2<SelectFolderPresenter> selectFolders;
    private final a_2<MaterialRatingSource> ratingRead;
    private final a_2<MaterialRepository> materialsRepository;
    private final a_2<SchedulerProvider> schedulerProvider;

    public CoursePresenterProvider(a_2<SelectFolderPresenter> selectFolders, a_2<MaterialRatingSource> ratingRead, a_2<MaterialRepository> materialsRepository, a_2<SchedulerProvider> schedulerProvider) {
        this.selectFolders = selectFolders;
        this.ratingRead = ratingRead;
        this.materialsRepository = materialsRepository;
        this.schedulerProvider = schedulerProvider;
    }

    public static CoursePresenterProvider of(a_2<SelectFolderPresenter> selectFolders, a_2<MaterialRatingSource> ratingRead, a_2<MaterialRepository> materialsRepository, a_2<SchedulerProvider> schedulerProvider) {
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
