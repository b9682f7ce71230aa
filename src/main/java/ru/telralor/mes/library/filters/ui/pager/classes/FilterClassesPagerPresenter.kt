/*
 * Shows the class-level, studying-level and subject lists for one filter taken from
 * FilterProviderCache, and writes user picks back to that filter. attachFilter must run first: it
 * sets the provider and its key, subscribes to provider updates and calls refresh. Each later
 * update calls refresh again. refresh rebuilds two lists directly from provider maps and starts
 * loadSubjects, whose pair reaches the view through showData. applyFilter pushes provider state
 * and opens the category for the same key.
 */
package ru.telralor.mes.library.filters.ui.pager.classes

import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import io.reactivex.Single
import app.filter2.ClassLevelViewModel
import app.filter2.StudyingLevelViewModel
import subjectfilter3.matchesClassLevels
import moxy.InjectViewState
import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import app.filters.pager.FilterClassesView
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import schedulers.SchedulerProvider

@InjectViewState
class FilterClassesPagerPresenter(
    private val filterProviderHolder: FilterProviderCache,
    private val router: AppRouter,
    private val schedulerProvider: SchedulerProvider
) : MvpPresenter<FilterClassesView>() {

    /**
     * Both lateinit properties are set only in attachFilter. Calling refresh, applyFilter or any
     * selection handler earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var filterProviderKey: String
    private lateinit var filterProvider: LibraryFilterProvider
    private val disposables = CompositeDisposable()

    private fun updateClassList() {
        val list = filterProvider.authors.map {
            ClassLevelViewModel(
                id = it.value.id,
                name = it.value.idText,
                checked = it.key.selected
            )
        }
        viewState.showClassLevels(list)
    }

    private fun updateSubjectList() {
        val list = filterProvider.genreCounts.map {
            StudyingLevelViewModel(
                id = it.value.id,
                name = it.value.name,
                checked = it.key.selected
            )
        }
        viewState.showStudyingLevels(list)
    }

    private fun loadSubjects() {
        val disposable = Single.fromCallable {
            // Ids of the selected class levels
            val classLevelIds = filterProvider.authors
                .asSequence()
                .filter(ActiveFilterSelector)
                .map(FilterKeyIdMapper)
                .toList()

            val subjects = filterProvider.subjectCounts
                .asSequence()
                .filter(ActiveSubjectSelector)
                .map(SubjectViewModelMapper)
                .toList()

            // Counts every subjectCounts entry, selected or not, whose value matches the selected
            // class level ids. With three entries of which two match, the count is 2 even when no
            // subject is selected.
            val booksCount = filterProvider.subjectCounts
                .asSequence()
                .filter { it.value.matchesClassLevels(classLevelIds) }
                .count()

            subjects to booksCount
        }
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                this::showData,
                this::handleSubjectError
            )

        disposables.add(disposable)
    }

    /**
     * first is the list of selected subjects, and second is the matching count.
     */
    private fun showData(data: Pair<List<SubjectViewModel>, Int>) {
        viewState.showSubjects(data.first, data.second)
    }

    fun attachFilter(filterProviderKey: String) {
        this.filterProviderKey = filterProviderKey
        filterProvider = filterProviderHolder.get(filterProviderKey)

        // onFilterChanged ignores the emitted Unit and simply calls refresh.
        val disposable = filterProvider.updates
            .retry()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                this::onFilterChanged,
                this::handleFilterError
            )
        disposables.add(disposable)

        // Draws the initial state at once, without waiting for an update emission.
        refresh()
    }

    fun applyFilter() {
        filterProvider.pushState()
        router.openCategory(filterProviderKey, true)
    }

    fun refresh() {
        updateClassList()
        loadSubjects()
        updateSubjectList()
    }

    /**
     * Calls dispose() on the container that attachFilter and loadSubjects both passed their disposables
     * to.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    fun onClassSelected(viewModel: ClassLevelViewModel) {
        // Passes the view model's id to setSubjectId, then calls clearAll.
        filterProvider.setSubjectId(viewModel.id)
        filterProvider.clearAll()
    }

    private fun onFilterChanged(Single: Unit) {
        refresh()
    }

    private fun handleFilterError(e: Throwable) {
        // Errors are ignored
    }

    private fun handleSubjectError(e: Throwable) {
        // Errors are ignored
    }

    fun onSubjectSelected(viewModel: SubjectViewModel) {
        filterProvider.setFormatId(viewModel.id)
    }

    fun onSubjectItemSelected(viewModel: StudyingLevelViewModel) {
        filterProvider.setPublishingHouseId(viewModel.id)
    }
}
