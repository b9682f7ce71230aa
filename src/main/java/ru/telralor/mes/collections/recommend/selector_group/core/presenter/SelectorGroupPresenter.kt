/*
 * Drives a searchable multi-select list of groups for a SearchResultsView. loadGroups fetches the
 * groups once through TextBookInteractor into the groups field, and searchGroups, selectAll,
 * showSelectedGroups and the select-all check all read that field, so they see nothing until it is
 * filled. The selection lives in selectedIds. Every change to it ends with updateSelectAllState
 * and then updateButtonsState, so the master checkbox, the apply button and the counter stay in
 * step with it. selectedIdsSnapshot is the baseline that decides whether the apply button appears,
 * and only setSelectedIds sets it. Search text enters through searchSubject and is filtered
 * against the loaded groups before it reaches the view.
 */
package ru.telralor.mes.collections.recommend.selector_group.core.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import app.di.factory.TextBookInteractor
import app.di3.UserSessionData
import app.error.ErrorMapper
import app.searchview.SearchResultsView
import io.reactivex.rxkotlin.addTo
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

class SelectorGroupPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val interactor: TextBookInteractor,
    private val mesRouter: AppRouter,
    private val errorMessageFactory: ErrorMapper,
    private val userSessionData: UserSessionData
) : MvpPresenter<SearchResultsView>() {

    /**
     * Receives both subscriptions, from subscribeSearch and loadGroups, and is disposed in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    private val searchSubject = PublishSubject.create<String>()

    /**
     * Stays null until loadGroups stores the interactor result; every reader falls back to an
     * empty list while it is null.
     */
    private var groups: List<GroupViewModel>? = null

    /**
     * Group ids in the order they were chosen, so equality with the snapshot depends on that
     * order.
     */
    private val selectedIds = mutableListOf<Int>()
    /**
     * Starts empty, so before setSelectedIds is called any non-empty selection counts as changed.
     */
    private var selectedIdsSnapshot = listOf<Int>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Search is wired before loading starts, so both run against the same groups field.
        subscribeSearch()
        loadGroups()
    }

    /**
     * Подписка на изменения поиска + фильтрация.
     */
    private fun subscribeSearch() {
        // Each text value passes through searchGroups, and the result reaches showSearchResults on
        // the main thread scheduler.
        searchSubject
            .debounce(350L, TimeUnit.MILLISECONDS)
            .map { s -> searchGroups(s)}
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe { groups -> showSearchResults(groups) }
            .addTo(disposables)
    }

    /**
     * Показать результаты поиска
     */
    private fun showSearchResults(list: List<GroupViewModel>) {
        // An empty result shows the empty state without calling hideLoading.
        if (list.isNotEmpty()) {
            viewState.hideLoading()
            viewState.showGroups(list)
        } else {
            viewState.showEmptyState()
        }
    }

    /**
     * Установка выбранных элементов
     */
    fun setSelectedIds(ids: List<Int>) {
        // The snapshot is copied, so later edits to selectedIds leave the baseline unchanged;
        // right after this call the lists match and the apply button is hidden.
        selectedIdsSnapshot = ids.toList()
        selectedIds.clear()
        selectedIds.addAll(ids)
        viewState.showSelectedLevels(selectedIds)
        updateSelectAllState()
        updateButtonsState(false)
    }

    /**
     * Выбрать все
     */
    fun selectAll(isSelect: Boolean) {
        if (isSelect) {
            selectedIds.clear()
            // If groups has not loaded yet, selectedIds is left empty even when selecting all.
            groups?.map { it.id }?.let { selectedIds.addAll(it) }
            viewState.showSelectedLevels(selectedIds)
        } else {
            selectedIds.clear()
            viewState.showSelectedLevels(emptyList())
        }
        updateSelectAllState()
        updateButtonsState(false)
    }

    /**
     * Функция клика на итем
     */
    fun toggleGroup(item: GroupViewModel) {

        val itemId = item.id

        // Membership decides the action: an id already present is removed, an absent one is added.
        val isSelect = itemId in selectedIds
        if (isSelect) {
            selectedIds.remove(itemId)
        } else {
            selectedIds.add(itemId)
        }
        viewState.setItemChecked(itemId, isSelect)
        updateSelectAllState()
        updateButtonsState(false)
    }

    /**
     * Показать выбранные группы
     */
    fun showSelectedGroups() {
        // The result keeps the loaded order, not the order in which groups were selected.
        val result = groups?.filter { it.id in selectedIds } ?: emptyList()
        viewState.returnSelectedGroups(result)
    }

    fun onViewReady() {}

    fun onSearchCleared() {}

    /**
     * Кнопка назад
     */
    fun onBackClick() {
        mesRouter.exit()
    }

    /**
     * Изменение текста при поиске
     */
    fun onSearchTextChanged(text: String?) {
        // Null text becomes empty, and searchGroups answers empty text with the full group list.
        searchSubject.onNext(text ?: "")
    }

    /**
     * Обновление состояния главного чекбокса
     */
    private fun updateSelectAllState() {
        val result = groups?.map { it.id } ?: emptyList()
        // containsAll on an empty list is true, so with no groups loaded the master checkbox is
        // shown as all selected.
        val isAllSelected = selectedIds.containsAll(result)
        viewState.showAllSelectedState(isAllSelected)
    }

    /**
     * Обновление состояния кнопки (принять) и счётчика выбранных
     */
    private fun updateButtonsState(isExpanded: Boolean) {
        val selectedCount = selectedIds.size
        val hasSelection = selectedCount > 0
        // The comparison is ordered. With snapshot [1, 2], unchecking 1 and checking it again
        // gives [2, 1], which still counts as changed and shows apply.
        val hasPreviousAndChanged = !selectedIdsSnapshot.toList().equals(selectedIds.toList())
        // Passing true for isExpanded always hides the button and sends 0 to the counter, whatever
        // is selected.
        val shouldShowApply = hasSelection && hasPreviousAndChanged && !isExpanded

        if (shouldShowApply) {
            viewState.showApplyChanges()
        } else {
            viewState.hideApplyChanges()
        }
         // The selected count reaches the view only while apply is shown; otherwise 0 is sent.
         viewState.showSelectedCount(if (shouldShowApply) selectedCount else 0)
    }

    /**
     * Загружает список групп из интерактора
     */
    private fun loadGroups() {
        viewState.showLoading()

        // The first lambda stores the loaded list in the groups field before the subscribe
        // callback runs, so updateSelectAllState there already sees it.
        interactor.loadSubjectGroups()
            .doOnSuccess { groups -> this.groups = groups.groups}
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ data ->
                viewState.hideLoading()
                val groups = data.groups
                val hasGroups = groups.isNotEmpty()
                if (hasGroups) {
                    viewState.showGroups(groups)
                    viewState.showSearchView()
                } else {
                    viewState.showEmptyState()
                    viewState.hideSearchView()
                }
                // The select-all switch is shown only when at least one group arrived.
                viewState.setSelectAllVisible(hasGroups)
                updateSelectAllState()
                updateButtonsState(false)
            }, { error ->
                viewState.hideLoading()
                val errorMessage = errorMessageFactory.toErrorInfo(error)
                // A missing connection gets its own screen; any other failure shows the empty
                // state plus the mapped message.
                if (errorMessage.internetAbsent) {
                    viewState.showNoInternet()
                    viewState.hideSearchView()
                    viewState.setSelectAllVisible(false)
                } else {
                    viewState.showEmptyState()
                    viewState.hideSearchView()
                    viewState.setSelectAllVisible(false)
                    viewState.showError(errorMessage.message)
                }
                updateSelectAllState()
                // Passing true keeps the apply button hidden and the counter at zero after a
                // failed load.
                updateButtonsState(true)
            }).addTo(disposables)
    }

    private fun searchGroups(text: String): List<GroupViewModel> {
        return if (text.isEmpty()) {
            groups ?: emptyList()
        } else {
            // Only groups for which the check passes on the name and the text are kept.
            groups?.filter { it.name.contains(text, true) } ?: emptyList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()

    }
}
