/*
 * Shared presenter for the subject filter screens. A subclass supplies the subject list and the
 * selection actions. loadSubjects runs fetchSubjects off the main thread, applies the text query,
 * and sends the result or a mapped error to the view. Changes in the bound filter provider re-run
 * refreshViewState and the load. The disposables field collects every subscription until
 * onDestroy. bindFilterProvider must run before the view attaches, because attachView and
 * refreshViewState read filterProvider directly.
 */
package ru.telralor.mes.library.filters.subject.core.presenter

import app.error.ErrorMapper
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import io.reactivex.Single
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import schedulers.SchedulerProvider
import app.filters2.SubjectFilterView
import io.reactivex.disposables.CompositeDisposable

abstract class BaseSubjectsFilterPresenter(
        private val router: AppRouter,
        private val filterProviderHolder: FilterProviderCache,
        private val schedulerProvider: SchedulerProvider,
        private val errorMessageFactory: ErrorMapper
) : MvpPresenter<SubjectFilterView>() {

    /**
     * Set only by bindFilterProvider. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var filterProvider: LibraryFilterProvider
    private val disposables = CompositeDisposable()

    /**
     * Kept trimmed and lower-cased by onQueryChanged. The initial empty value matches every name,
     * because contains("") is true.
     */
    private var filterQuery = ""

    abstract fun fetchSubjects(): Single<List<SubjectViewModel>>
    abstract fun toggleSubject(subject: SubjectViewModel)
    abstract fun getSelectedCount(): Int
    abstract fun clearSelection()

    private fun refreshOnChange() {
        refreshViewState()
        loadSubjects()
    }

    /**
     * Each call starts a new subscription and adds it to disposables. Earlier loads are not
     * cancelled, so several results may reach the view in turn.
     */
    private fun loadSubjects() {
        viewState.showLoading()
        val disposable = fetchSubjects()
                .subscribeOn(schedulerProvider.computationScheduler)
                .map { filterByQuery(it) }
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({
                    showSubjects(it)
                }) {
                    showError(it)
                }
        disposables.add(disposable)
    }

    /**
     * Matches against the lower-cased name. For example, the query "  Math " becomes "math" and
     * keeps "Mathematics" but drops "History".
     */
    private fun filterByQuery(classes: List<SubjectViewModel>): List<SubjectViewModel> {
        return classes.filter {
            it.name.lowercase().contains(filterQuery)
        }
    }

    private fun showSubjects(list: List<SubjectViewModel>) {
        viewState.showSubjects(list)
        viewState.hideLoading()
    }

    /**
     * Sends an empty list after the message so the view does not keep showing rows from an earlier
     * load.
     */
    private fun showError(error: Throwable) {
        viewState.showError(errorMessageFactory.toMessage(error))
        viewState.hideLoading()
        viewState.showSubjects(emptyList())
    }

    /**
     * The reset button is enabled when at least one subject is selected. The add button is enabled
     * only when the provider reports changes.
     */
    private fun refreshViewState() {
        val selectedCount = getSelectedCount()

        if(selectedCount > 0) {
            viewState.enableResetButton()
        } else{
            viewState.disableResetButton()
        }

        if(filterProvider.hasChanges()) {
            viewState.enableAddButton()
        }
        else{
            viewState.disableAddButton()
        }

        viewState.showSelectedCount(selectedCount)
    }

    /**
     * Pops the provider state with true, updates the buttons, then closes the screen.
     */
    fun resetFilter() {
        filterProvider.popState(true)

        refreshViewState()

        router.exit()
    }

    override fun attachView(view: SubjectFilterView) {
        super.attachView(view)

        refreshViewState()
    }

    fun discardChanges() {
        filterProvider.popState()
        router.exit()
    }

    fun onQueryChanged(query: String) {
        filterQuery = query.trim().lowercase()
        loadSubjects()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        loadSubjects()

        // If no provider is bound, no update subscription is made, and the screen only gets the
        // initial load.
        if (::filterProvider.isInitialized.not()) return

        // Every provider update refreshes the buttons and reloads the list. Errors from this
        // stream are ignored.
        val disposable = filterProvider.updates.retry()
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ refreshOnChange() }, { })
        disposables.add(disposable)
    }

    protected fun bindFilterProvider(filterProviderKey: String) {
        filterProvider = filterProviderHolder.get(filterProviderKey)
    }
}
