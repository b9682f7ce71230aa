/*
 * Builds and shows the themes page of a library filter from a shared filter provider looked up by
 * key. The page shows education levels, subjects and themes, and its state is built off the main
 * thread as one view model. That model is then rendered as one of three screen states. init must
 * run first, because it sets the lateinit provider and key that every other method reads. Every
 * emission of the provider's update stream triggers a full rebuild through loadState. The click
 * handlers only call into the provider and never render directly.
 */
package ru.telralor.mes.library.filters.ui.pager.themes

import filters.theme.pager.FilterThemesView
import filters.theme.pager.FilterThemeViewModel
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import io.reactivex.Single
import app.filter2.EducationLevelViewModel
import moxy.InjectViewState
import moxy.MvpPresenter
import schedulers.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import app.error.ErrorMapper
import io.reactivex.rxkotlin.addTo

@InjectViewState
class FilterThemesPagePresenter(
    private val filterProviderHolder: FilterProviderCache,
    private val router: AppRouter,
    private val errorMessageFactory: ErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : MvpPresenter<FilterThemesView>() {

    /**
     * Holds both the load and update-stream subscriptions. Once onDestroy disposes it, any later
     * addTo disposes the new subscription at once.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Set only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var filterProvider: LibraryFilterProvider

    private lateinit var filterProviderKey: String

    private fun showFilledState(state: FilterThemeViewModel) {
        viewState.showEducationLevels(state.educationLevels)
        showSubjects(state = state)
        viewState.showThemes(state.selectedThemes)
    }

    private fun showEmptyState(state: FilterThemeViewModel) {
        viewState.showEducationLevels(state.educationLevels)
        viewState.showSelectEducationPrompt()
        viewState.showSelectSubjectPrompt()
    }

    private fun showSubjectsOnly(state: FilterThemeViewModel) {
        viewState.showEducationLevels(state.educationLevels)
        showSubjects(state = state)
        viewState.showSelectSubjectPrompt()
    }

    /**
     * Runs on the computation scheduler and only reads from the provider.
     */
    private fun buildState(): FilterThemeViewModel {
        val provider: LibraryFilterProvider = filterProvider

        // The checked flag comes from each entry's key, while the id and class interval come from
        // its value.
        val educationLevels: List<EducationLevelViewModel> = provider.formatCounts.map { (format, count) ->
            EducationLevelViewModel(count.id, count.classInterval, format.selected)
        }

        val hasSelectedEducation = educationLevels.any { it.checked }

        // Only entries with a selected key survive, so this list holds the selected subjects and
        // its third argument is always true.
        val availableSubject: List<SubjectViewModel> = provider.subjectCounts
            .filterKeys { it.selected }
            .map { (key, state) ->
                SubjectViewModel(state.id, state.name, key.selected, state.isAdapt)
            }

        val selectedEducationLevelIds: List<Int> = educationLevels
            .filter { it.checked }
            .map { it.id }

        // Subjects that belong to at least one selected education level
        val countAvailableSubject = provider.subjectCounts.values.count { s ->
            val ids = s.educationLevelIds
            // Subjects with null educationLevelIds never count. For example, with selected levels
            // [1, 3], a subject with ids [3, 5] counts and one with [2] does not. With no level
            // selected, the result is 0.
            ids != null && ids.any { id -> id in selectedEducationLevelIds }
        }

        // Keeps only root themes (no parentId) that are selected themselves or have a selected
        // child.
        val selectedThemes: List<ThemeViewModel> = provider.themes.filter { it.parentId == null && (it.childSelected || it.selected) }
        return FilterThemeViewModel(
            educationLevels = educationLevels,
            educationLevelsSelected = hasSelectedEducation,
            countAvailableSubject = countAvailableSubject,
            selectedSubject = availableSubject,
            selectedThemes = selectedThemes
        )
    }

    /**
     * The order matters: the education check comes first, so with no level selected the empty
     * prompts show even if subjects are selected.
     */
    private fun renderState(state: FilterThemeViewModel) {
        when {
            !state.educationLevelsSelected -> showEmptyState(state)
            state.selectedSubject.isEmpty() -> showSubjectsOnly(state)
            else -> showFilledState(state)
        }
    }

    private fun showSubjects(state: FilterThemeViewModel) {
        viewState.showSubjects(
            subjectList = state.selectedSubject,
            count = state.countAvailableSubject
        )
    }

    /**
     * If this runs after the first view attach, onFirstViewAttach has already returned early and
     * no update subscription is made.
     */
    fun init(filterProviderKey: String) {
        this.filterProviderKey = filterProviderKey
        this.filterProvider = filterProviderHolder.get(filterProviderKey)
        loadState()
    }

    fun loadState() {
        // fromCallable passes any exception from buildState to onLoadError, which shows it as a
        // mapped message.
        Single.fromCallable { buildState() }
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onStateLoaded, ::onLoadError)
            .addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Guards against attach before init, since the provider would be unset.
        if (!this::filterProvider.isInitialized) return

        // retry resubscribes after an error, so later filter changes still reload the page.
        filterProvider.updates
            .retry()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ onFilterChanged() }, ::ignoreError)
            .addTo(disposables)
    }

    private fun onFilterChanged() {
        loadState()
    }

    // Errors of the filter updates stream are deliberately ignored
    private fun ignoreError(e: Throwable) {

    }

    private fun onStateLoaded(state: FilterThemeViewModel) {
        renderState(state)
    }

    private fun onLoadError(e: Throwable) {
        viewState.showError(errorMessageFactory.toMessage(e))
    }

    /**
     * Both navigation methods pass the key stored by init and throw if init has not run.
     */
    fun openSubjectsScreen() {
        router.openCategory(filterProviderKey, false)
    }

    fun openResultsScreen() {
        router.openCatalog(filterProviderKey)
    }

    fun onSubjectClick(viewModel: SubjectViewModel) {
        val provider = filterProvider
        // Calls clearThemes with the clicked subject's id; nothing is rendered here until
        // loadState runs again.
        provider.clearThemes(viewModel.id)
    }

    fun onThemeClick(viewModel: ThemeViewModel) {
        filterProvider.selectTheme(viewModel.id)
    }

    fun onLevelClick(viewModel: EducationLevelViewModel) {
        val provider = filterProvider
        provider.setUserId(viewModel.id)
    }
}
