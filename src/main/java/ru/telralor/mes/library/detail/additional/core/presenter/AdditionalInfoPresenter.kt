/*
 * Loads the additional info of one material and drives a view that lists subjects, their themes
 * and the themes' units. loadMaterials fetches the material on the IO scheduler and converts it
 * into an AdditionalInfoViewModel. On the main thread it stores the result as folderTree and preselects
 * its first subject. selectFolder and openSearchWithFilter then read that stored tree, so they
 * only show data after a load has succeeded. Subscriptions are collected and cleared when the
 * presenter is destroyed.
 */
package ru.telralor.mes.library.detail.additional.core.presenter

import book.info.AdditionalInfoViewModel
import book.info.SubjectThemesModel
import app.error.ErrorMapper
import app.di.factory.TextBookInteractor
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.material.mapping.toMaterialDetails
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import app.content3.ProfileManager
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import schedulers.SchedulerProvider
import app.subjects.SubjectsView
import app.viewmodel.detail.DetailThemeFrameViewModel
import app.viewmodel.detail.appendThemeViews

@InjectViewState
class AdditionalInfoPresenter(private val interactor: TextBookInteractor,
                              private val router: AppRouter,
                              private val profileManager: ProfileManager,
                              private val schedulerProvider: SchedulerProvider,
                              private val errorMessageFactory: ErrorMapper) : MvpPresenter<SubjectsView>() {

    /**
     * Subject currently chosen; its education levels go into the search filter.
     */
    private var selectedFolder: SubjectThemesModel? = null

    private var folderTree: AdditionalInfoViewModel? = null

    private val disposables = CompositeDisposable()

    fun loadMaterials(materialId: Long, materialType: String) {
        viewState.showLoading()

        // Known type names pick a dedicated interactor call, and any other type goes to the
        // generic call with the type passed through.
        val materialSource: Single<out DetailedMaterial> = when (materialType) {
            "TestSpecification" -> interactor.getTestSpecification(materialId)
            "LessonTemplate" -> interactor.getLessonTemplate(materialId)
            "Book" -> interactor.getBook(materialId)
            "AtomicObject" -> interactor.getAtomicMaterial(materialId)
            "ComposedDocument" -> interactor.getComposedDocument(materialId)
            "GameApp" -> interactor.getGameApp(materialId)
            else -> interactor.getDetailedMaterial(materialId, materialType)
        }

        val loadSubscription = materialSource
                .map { it.toMaterialDetails(profileManager.subjects) }
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                        this::handleAdditionalInfoLoaded,
                        this::handleLoadError
                )

        addDisposable(loadSubscription)
    }

    fun openSearchWithFilter(themeThemeViewModel: DetailThemeFrameViewModel) {
        val themeViews: MutableList<ThemeViewModel> = mutableListOf()
        // Flattens every theme of the loaded tree into themeViews, with the tapped theme marked as
        // selected. Before a load the list stays empty and the search opens without themes.
        folderTree?.themeViewModels?.let { themes: List<DetailThemeFrameViewModel> ->
            themes.appendThemeViews(
                    themeViews,
                    selectedId = themeThemeViewModel.id
            )
        }

        router.openPresetFilter(
                PresetFilter.forThemesWithSubject(
                        ids = themeViews,
                        title = themeThemeViewModel.subjectName,
                        subjectId = themeThemeViewModel.subjectId,
                        educationLevelIds = selectedFolder?.educationLevelIds.orEmpty()
                )
        )
    }

    fun goBack() {
        router.exit()
    }

    fun selectFolder(folder: SubjectThemesModel?) {
        selectedFolder = folder

        val folders: List<SubjectThemesModel> = getFolders()
        // Selection flags are set on this copied list, and the copy is what reaches the view.
        val foldersCopy: List<SubjectThemesModel> = folders.map { it.copy() }

        if (folder != null) {
            foldersCopy.forEach { it.selected = false }
            // first throws when no copy has the folder's subjectId, so the folder passed in must
            // belong to the current tree.
            val selectedFolderCopy = foldersCopy.first { it.subjectId == folder.subjectId }
            selectedFolderCopy.selected = true

            showMaterials(folder.themes)
        } else {
            viewState.hideThemes()
            viewState.hideThemeUnits()
        }

        showFolders(foldersCopy)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing pending loads here keeps their callbacks from reaching a view that is gone.
        disposables.clear()
    }

    private fun addDisposable(disposable: Disposable) = disposables.add(disposable)

    private fun getFolders(): List<SubjectThemesModel> {
        return folderTree?.subjectThemesModels.orEmpty()
    }

    /**
     * With no subjects, all three sections are hidden, not just the subject list.
     */
    private fun showFolders(folders: List<SubjectThemesModel>) {
        if (folders.isNotEmpty()) {
            viewState.showSubjects(folders)
        } else {
            viewState.hideSubjects()
            viewState.hideThemes()
            viewState.hideThemeUnits()
        }
    }

    private fun showMaterials(materials: List<DetailThemeFrameViewModel>) {
        if (materials.isNotEmpty()) {
            viewState.showThemes(materials)
            // Only themes that have theme frames count as units. With three themes of which one
            // has frames, all three are shown as themes and that one as a unit.
            val tu_materials = materials.filter { it.zenmeRa.isNotEmpty() }
            if (tu_materials.isNotEmpty()) viewState.showThemeUnits(tu_materials)
            else viewState.hideThemeUnits()
        } else {
            viewState.hideThemes()
            viewState.hideThemeUnits()
        }
    }

    private fun handleAdditionalInfoLoaded(additionalInfo: AdditionalInfoViewModel) {
        folderTree = additionalInfo
        // Preselects the first subject, or passes null for an empty tree, before the loading
        // indicator is hidden.
        selectFolder(folderTree?.subjectThemesModels?.firstOrNull())
        viewState.hideLoading()
        viewState.showAdditionalInfo(additionalInfo)
    }

    private fun handleLoadError(throwable: Throwable) {
        val errorMessage = errorMessageFactory.toMessage(throwable)
        // The mapped error text is appended to a fixed Russian prefix before it is shown.
        val message: String = "Дополнительная информация не может быть отображена из-за ошибки: ${errorMessage}"
        viewState.showError(message)
    }
}
