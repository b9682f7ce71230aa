/*
 * Presenter for a screen that picks themes of one subject from a tree of theme frames, then writes
 * the choice back to a cached library filter provider. bindFilterProvider must be called first: it
 * sets the lateinit filterProvider, takes the starting selection from it and loads the themes for
 * the chosen subject and levels. The loaded tree is flattened into themes, and path records the
 * chain of opened nodes starting from a root placeholder. Expand events push onto path, select
 * events go through themeSubject to toggle on the main thread, and every change ends in
 * showThemes and updateViewState. confirmSelection hands the edited list back to the provider.
 */
package ru.telralor.mes.library.thematic_frames.core.presenter

import app.error.ErrorMapper
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import themes.flattenInto
import themes.addChildrenOf
import themes.addChildrenCollapsed
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.R
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO
import schedulers.SchedulerProvider
import app.thematic.interactor.ThemeFrameInteractor
import app.theme.view.ZenmeRaView

@InjectViewState
class ThemeSelectorPresenter(
    private val interactor: ThemeFrameInteractor,
    private val filterProviderHolder: FilterProviderCache,
    private val schedulerProvider: SchedulerProvider,
    private val router: AppRouter,
    private val errorMessageFactory: ErrorMapper,
) : MvpPresenter<ZenmeRaView>() {

    /**
     * Set only in bindFilterProvider; updateViewState and confirmSelection throw if they run
     * before it.
     */
    private lateinit var filterProvider: LibraryFilterProvider

    private val disposables = CompositeDisposable()
    /**
     * Carries select events from bindSelect into the toggle pipeline built in onFirstViewAttach,
     * which runs the toggle on the main thread.
     */
    private val themeSubject = PublishSubject.create<ThemeViewModel>()

    /**
     * Flat list of every loaded node; tree links are kept only through parentId and level.
     */
    private var themes: List<ThemeViewModel> = emptyList()
    /**
     * Chain of opened nodes. After a load it always starts with the placeholder from
     * createRootTheme, so a size of 1 means the top level is shown.
     */
    private var path: List<ThemeViewModel> = emptyList()
    private var filterQuery: String = ""

    /**
     * Ids that were selected in the filter provider when it was bound; used as the baseline for
     * detecting changes.
     */
    private var selectedIds: List<Long> = emptyList()


    /**
     * Runs on the new-thread scheduler inside loadThemes, so it replaces themes and path before
     * the main-thread callback reads them.
     */
    private fun onThemesLoaded(data: List<ThemeFrameDTO>) {
        val flattened = mutableListOf<ThemeViewModel>()
        flattenInto(data, flattened)

        markSelection(flattened, selectedIds)

        path = listOf(createRootTheme())
        themes = flattened

        // Counts are refreshed only from top-level nodes that are selected or have a selected
        // descendant, and updateChildCounts recurses down from each of them.
        val top = themes.filter { it.level == 0 && (it.selected || it.childSelected) }
        updateCounts(top)
    }

    private fun onThemesShown(unit: Unit) {
        viewState.hideLoading()
        refreshView()
    }

    private fun onLoadError(error: Throwable) {
        val info = errorMessageFactory.toErrorInfo(error)
        when {
            info.internetAbsent -> {
                viewState.showStub()
            }

            else -> {
                viewState.showError(info.message)
            }
        }
    }

    private fun loadThemes(subjectId: Long, levels: List<Int>) {
        // clear() disposes every subscription held so far, including those from the bind methods
        // and onFirstViewAttach, so the order in which those are called matters.
        disposables.clear()
        viewState.showLoading()

        // The request is subscribed on io, onThemesLoaded runs on a new thread, and the result
        // reaches the view on the main thread; because map returns Unit, onThemesShown receives
        // Unit.
        val subscribe = interactor.getZenmeRaByLevel(subjectId, levels)
            .observeOn(schedulerProvider.newThreadScheduler)
            .map { onThemesLoaded(it) }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { onThemesShown(it) },
                { onLoadError(it) }
            )

        disposables.add(subscribe)
    }

    /**
     * Back first climbs one level, then clears an active search, and only then leaves the screen.
     */
    fun onBackPressed() {
        when {
            path.size > 1 -> {
                // With path [root, A, B], this opens A, which trims path to [root, A] and shows
                // A's children.
                openTheme(path[path.lastIndex - 1])
            }

            filterQuery.isNotBlank() -> {
                viewState.clearQuery()
            }

            else -> {
                router.exit()
            }
        }
    }

    /**
     * Works on the main thread. If the current selection equals the starting one, all
     * marks and counts are cleared; otherwise the starting ids are marked again.
     */
    fun applySelection() {
        viewState.showLoading()

        val subscribe = Single.fromCallable {
            val oldSelected = themes.selectedIdsOf().sorted()
            val newSelected = selectedIds.sorted()

            if (oldSelected == newSelected) {
                themes.forEach {
                    it.selected = false
                    it.childSelected = false
                    it.countSelectedChild = 0
                }
            } else {
                markSelection(themes, selectedIds)
            }

            updateCounts(themes)
        }
            .subscribeOn(schedulerProvider.mainThreadScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { onApplyDone(it) },
                { onApplyError(it) }
            )

        disposables.add(subscribe)
    }

    private fun onApplyDone(unit: Unit) {
        refreshView()
    }

    private fun onApplyError(error: Throwable) {
        viewState.showError(errorMessageFactory.toMessage(error))
    }

    fun confirmSelection() {
        // Both lists are sorted, so equal content means nothing changed and the provider is left
        // untouched.
        if (themes.selectedIdsOf() == selectedIds.sorted()) {
            router.exit()
            return
        }

        // Replacing the themes on the provider's top copy is the change that its hasChanges()
        // then reports.
        filterProvider.setThemes(themes)
        router.exit()
    }

    /**
     * Title depends on depth: path [root] gives title_themes, [root, A] gives
     * title_didactic_units, and anything deeper gives title_nested_units.
     */
    private fun showThemes(new: List<ThemeViewModel>) {
        val currentParent = path.lastOrNull()
        val isRoot = path.isEmpty() || path.size == 1
        val isLevel2 = path.size == 2

        val title = when {
            isRoot -> R.string.title_themes
            isLevel2 -> R.string.title_didactic_units
            else -> R.string.title_nested_units
        }

        viewState.showParentTitle(currentParent?.title)
        viewState.showHeaderTitle(title)
        viewState.hideLoading()

        // A search at the top level ignores new and filters the whole flat list to levels 0 and 1,
        // so matching nodes one level down are shown as well.
        val sortedNew = if (isRoot && filterQuery.isNotBlank()) {
            themes
                .filter(ThemeLevelBelowTwoPredicate)
                .filter {
                    it.title
                        ?.lowercase(Locale.getDefault())
                        ?.contains(filterQuery, ignoreCase = true) == true
                }
                .sortedWith(ThemeTitleComparator)
        } else {
            new.sortedWith(ThemeTitleOrderComparator)
        }

        if (sortedNew.isNotEmpty()) {
            viewState.showThemes(sortedNew)
        } else {
            viewState.showEmptyState()
        }

        updateViewState()
    }

    private fun refreshView() {
        val current = path.lastOrNull() ?: createRootTheme()
        val children = childrenOf(themes, current)
        showThemes(children)
    }

    /**
     * Marks each item from the id list, then sets isChildSelected from the item's children, which
     * are found in a snapshot of the same objects.
     */
    private fun markSelection(items: List<ThemeViewModel>, selected: List<Long>) {
        items.forEach { it.selected = selected.contains(it.id) }

        val snapshot = items.toList()
        items.forEach { item ->
            if (item.hasChildren) {
                val children = mutableListOf<ThemeViewModel>()
                addChildrenOf(snapshot, children, item.id)
                item.childSelected = children.isNotEmpty() &&
                    children.any { it.selected || it.childSelected }
            } else {
                item.childSelected = false
            }
        }
    }

    /**
     * Descends one level: the expanded node becomes the new parent and its direct children are
     * shown.
     */
    private fun pushPath(theme: ThemeViewModel) {
        path = path + theme
        showThemes(childrenOf(themes, theme))
    }

    /**
     * A node already on path below the last entry trims path back to it and shows its children;
     * any other node shows the full flat list.
     */
    private fun openTheme(theme: ThemeViewModel) {
        val subscribe = Single.fromCallable {
            val index = path.indexOf(theme)
            if (index >= 0 && index < path.size - 1) {
                path = path.subList(0, index + 1)
                childrenOf(themes, theme)
            } else {
                themes
            }
        }
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { showThemes(it) },
                { error ->
                    viewState.showError(errorMessageFactory.toMessage(error))
                }
            )

        disposables.add(subscribe)
    }

    /**
     * The new state is copied to every child that ThemeMapper collects for this node, so selecting
     * a parent selects its subtree.
     */
    private fun toggleTheme(theme: ThemeViewModel) {
        theme.selected = !theme.selected
        theme.countSelectedChild = 0

        val items = ArrayList<ThemeViewModel>()
        addChildrenOf(themes, items, theme.id)
        items.forEach { it.selected = theme.selected }

        updateCountAndParent(theme, items)
    }

    /**
     * Recomputes the node's child flag, adds its parent chain from ThemeMapper and the node
     * itself, then refreshes counts for all of them.
     */
    private fun updateCountAndParent(
        theme: ThemeViewModel,
        items: MutableList<ThemeViewModel>
    ) {
        theme.childSelected = items.isNotEmpty() &&
            items.any { it.childSelected || it.selected }

        val parent = theme.parentId

        if (parent != null || parent != -1L) {
            val parents = mutableListOf<ThemeViewModel>()
            addChildrenCollapsed(themes, parents, theme.parentId)
            items += parents
        }

        items += theme

        updateCounts(items)
    }

    /**
     * With starting ids [3, 5] and current [3]: size 1 and the lists differ, so apply is shown and
     * cancel is reset. With current [3, 5], the code falls through, shows apply and the clear
     * button.
     */
    private fun updateViewState() {
        val selectedIds = themes.selectedIdsOf()
        val size = selectedIds.size

        val selectedThemeIds = selectedIds.sorted()
        val initialThemeIds = this.selectedIds.sorted()

        if ((size > 0 || filterProvider.hasChanges()) && selectedThemeIds != initialThemeIds) {
            viewState.showApplyButton()
            viewState.resetCancelButton()

            viewState.showSelectedCount(size)
            return
        }

        if (size > 0) {
            viewState.showApplyButton()
            viewState.showClearButton()
        } else {
            viewState.hideApplyButton()
            viewState.showCancelButton()
        }

        viewState.showSelectedCount(size)
    }

    /**
     * Depth-first: children are updated before their parent. For parent P with C1 selected and C2
     * unselected but holding a selected child, isChildSelected is true and countSelectedChild is
     * 1, because only directly selected children are counted.
     */
    private fun updateChildCounts(items: List<ThemeViewModel>) {
        items.forEach {
            if (!it.hasChildren) {
                it.countSelectedChild = 0
                return@forEach
            }

            val children = mutableListOf<ThemeViewModel>()
            addChildrenOf(themes, children, it.id)
            updateChildCounts(children)

            it.childSelected =
                children.isNotEmpty() && children.any { suitable -> suitable.childSelected || suitable.selected }
            it.countSelectedChild = children.count(SelectedThemePredicate)
        }
    }

    private fun childrenOf(theme: List<ThemeViewModel>, node: ThemeViewModel): List<ThemeViewModel> {
        // The root placeholder (id -1) matches nodes whose parentId is null, which are the
        // top-level themes.
        val parentId = if (node.isPlaceholder()) null else node.id
        return theme.filter { it.parentId == parentId }
    }

    private fun ThemeViewModel.isPlaceholder(): Boolean {
        return id == -1L
    }

    /**
     * Sorted so the result can be compared with == against the sorted starting ids.
     */
    private fun List<ThemeViewModel>.selectedIdsOf(): List<Long> =
        filter(SelectedThemePredicate).map(ThemeIdMapper).sorted()

    private fun updateCounts(items: List<ThemeViewModel>) {
        updateChildCounts(items)
    }

    private fun createRootTheme(): ThemeViewModel {
        return ThemeViewModel(-1L, hasChildren = true)
    }

    private fun onQueryChanged(query: String) {
        setFilterQuery(query)
    }

    private fun showThemeLoading(it: ThemeViewModel) {
        viewState.showLoading()
    }

    private fun onToggleRequested(it: ThemeViewModel) {
        toggleTheme(it)
    }

    private fun refreshAfterToggle(unit: Unit) {
        refreshView()
    }

    private fun onToggleError(error: Throwable) {
        // Errors are ignored.
    }

    private fun onThemeSelected(theme: ThemeViewModel) {
        themeSubject.onNext(theme)
    }

    private fun onSelectError(error: Throwable) {
        // Errors are ignored.
    }

    private fun onThemeExpandedHandler(theme: ThemeViewModel) {
        pushPath(theme)
    }

    private fun onExpandError(error: Throwable) {
        // Errors are ignored.
    }

    /**
     * The query is stored in lower case, and refreshView shows search results only when path is at
     * the root.
     */
    fun setFilterQuery(query: String) {
        filterQuery = query.lowercase(Locale.getDefault())
        refreshView()
    }

    /**
     * Must run before any method that reads filterProvider; it also starts the load, which clears
     * earlier subscriptions.
     */
    fun bindFilterProvider(filterProviderKey: String) {
        filterProvider = filterProviderHolder.get(filterProviderKey)

        val themes = filterProvider.themes
            .filter(SelectedThemePredicate)
            .map(ThemeIdMapper)

        selectedIds = themes

        // Takes the value of the first selected subject entry; if none is selected, subjectId
        // falls back to -1.
        val subj = filterProvider.subjectCounts
            .filterKeys { it.selected }
            .map { it.value }
            .firstOrNull()

        val subjectId = subj?.id?.toLong() ?: -1L

        // Every selected format contributes its levelId; an empty list is passed through as it is.
        val levels = filterProvider.formatCounts
            .filterKeys { it.selected }
            .map { item ->
                item.key.levelId
            }

        loadThemes(
            subjectId = subjectId,
            levels = levels,
        )
    }

    /**
     * Disposes every pending load, toggle and bound stream when the presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each select event shows loading, toggles and refreshes on the main thread.
        val subscribe = themeSubject
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doOnNext { showThemeLoading(it) }
            .observeOn(schedulerProvider.mainThreadScheduler)
            .map { onToggleRequested(it) }
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { refreshAfterToggle(it) },
                { onToggleError(it) }
            )

        disposables.add(subscribe)
    }

    fun bindQuerySearch(querySearch: Observable<String>) {
        val subscription = querySearch
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe { onQueryChanged(it) }

        disposables.add(subscription)
    }

    /**
     * There is no observeOn, so pushPath and the view calls run on whatever thread the observable
     * emits on.
     */
    fun bindExpand(expandsTheme: Observable<ThemeViewModel>) {
        val subscribe = expandsTheme
            .subscribe(
                { onThemeExpandedHandler(it) },
                { onExpandError(it) }
            )

        disposables.add(subscribe)
    }

    fun bindSelect(selectTheme: Observable<ThemeViewModel>) {
        val subscribe = selectTheme
            .subscribe(
                { onThemeSelected(it) },
                { onSelectError(it) }
            )

        disposables.add(subscribe)
    }

    companion object {

        private object ThemeTitleComparator : Comparator<ThemeViewModel> {
            override fun compare(o1: ThemeViewModel, o2: ThemeViewModel): Int {
                return compareValues(o1.title, o2.title)
            }
        }

        private object ThemeTitleOrderComparator : Comparator<ThemeViewModel> {
            override fun compare(o1: ThemeViewModel, o2: ThemeViewModel): Int {
                return compareValues(o1.title, o2.title)
            }
        }

        private object SelectedThemePredicate : (ThemeViewModel) -> Boolean {
            override fun invoke(theme: ThemeViewModel): Boolean {
                return theme.selected
            }
        }

        private object ThemeIdMapper : (ThemeViewModel) -> Long {
            override fun invoke(theme: ThemeViewModel): Long {
                return theme.id
            }
        }

        private object ThemeLevelBelowTwoPredicate : (ThemeViewModel) -> Boolean {
            override fun invoke(theme: ThemeViewModel): Boolean {
                return theme.level < 2
            }
        }
    }
}
