/*
 * Holds library filter selections as a committed FilterParametersCollection with a stack of
 * editable copies on top of it, and builds a LibraryFilterState request from the committed side.
 * Mutators go through runAction, which changes the top copy and then emits on updates. pushState
 * and popState open and close nested editing levels. saveState copies committed values down into
 * the top copy, and bumpRevision copies the top copy back up. hasChanges compares the top copy
 * with the level beneath it. buildRequest reads only the committed state plus query, sort, type,
 * searchIn and presetFilter, so edits reach a request only after bumpRevision.
 */
package app.library.filter

import app.content3.ProfileManager
import app.error.report.ErrorReporter
import app.filter2.ClassLevel
import app.filters.StudyingLevelType
import app.filter2.EducationLevel
import app.library.filter.FilterParametersCollection.ParameterNick
import book.contributor.ContributorRole
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.material_library.model.SortParams
import ru.telralor.mes.model.Subject
import themes.addChildrenOf
import java.util.Stack

class LibraryFilterProvider(private val profileManager: ProfileManager) {
    /**
     * Working copies, one per editing level; every setter edits the top one, and currentState
     * refills the stack when it is empty.
     */
    private val tempStates: Stack<LibraryFilterProvider.TempState> = Stack()
    /**
     * Emitted with Unit after every runAction, including actions that return early.
     */
    val updates: PublishSubject<Unit> by lazy<PublishSubject<Unit>> {
        PublishSubject.create()
    }
    /**
     * Emitted only by bumpRevision, after the committed state has been replaced.
     */
    val refreshSubject: PublishSubject<Unit> by lazy<PublishSubject<Unit>> {
        PublishSubject.create()
    }
    var presetFilter: PresetFilter? = null
    /**
     * Committed selections, read by buildRequest and used to seed a copy whenever one is pushed
     * onto an empty stack.
     */
    val state: FilterParametersCollection by lazy<FilterParametersCollection> {
        FilterParametersCollection()
    }
    /**
     * This getter and the ones below it read the committed state, not the top copy, so they feed
     * requests rather than the editing screen.
     */
    private val authorIds: Array<ClassLevel>
        get() = state.selectedValues(state.classLevelParameters)
            .toTypedArray()

    val genres: Array<StudyingLevelType>
        get() = state.selectedValues(state.studyingLevelParameters)
            .toTypedArray()

    private val subjects: Array<Subject>
        get() = state.selectedValues(state.subjectParameters)
            .toTypedArray()

    private val formats: Array<EducationLevel>
        get() = state.selectedValues(state.educationLevelParameters)
            .toTypedArray()

    private val themeIds: Collection<Long>
        get() = state.themeViewModels.asSequence()
            .filter { themeViewModel -> themeViewModel.selected }
            .map { themeViewModel -> themeViewModel.id }
            .toList()

    var query: String = ""
    var sortParams: SortParams = SortParams()
        private set
    var revision: Long = 0
        private set
    var filterType: MaterialType = MaterialType.ALL
        private set
    private var requestId: Long = 0
    var searchIn: ContributorRole? = null
        private set
    private var initialized: Boolean = false

    /**
     * Counts committed selections plus one for a set searchIn, e.g. three selected values with
     * searchIn set gives 4.
     */
    val searchInTotal: Int
        get() = state.selectedCount() + (if (searchIn != null) 1 else 0)

    /**
     * Same count taken over the top copy, so it reflects edits that have not been committed yet.
     */
    val currentSearchInTotal: Int
        get() = currentState().state.selectedCount() + (if (searchIn != null) 1 else 0)


    val authors: MutableMap<ParameterNick, ClassLevel>
        get() = currentState().state.classLevelParameters

    /**
     * Runs the change, then notifies; the notification fires even when the action bails out early.
     */
    private fun runAction(
            action: () -> Unit
    ) {
        action.invoke()
        updates.onNext(Unit)
    }

    /**
     * One-time setup that copies profileManager.subjects into the committed state; buildRequest
     * calls it, so the first request triggers it.
     */
    fun ensureInitialized() {
        if (initialized) return
        state.setSubjects(profileManager.subjects)
        initialized = true
    }

    /**
     * Drops the top level; with merge its values overwrite the level below instead of being lost.
     * An empty stack is logged and left as is, but updates still fires.
     */
    fun popState(merge: Boolean = false) {
        this.runAction {
            if (this.tempStates.isEmpty()) {
                ErrorReporter.logError("Temp states stack is empty!", "LIBRARY_FILTERS")
                return@runAction
            }
            val current: LibraryFilterProvider.TempState = this.tempStates.pop()
            if (merge) {
                if (!this.tempStates.isEmpty()) {
                    (this.tempStates.peek() as LibraryFilterProvider.TempState).mergeFrom(current)
                } else {
                    // The popped level was the only one, so a fresh wrapper with its values is
                    // pushed and the stack does not end up empty.
                    tempStates.push(TempState().also { it.mergeFrom(current) })
                }
            }
        }
    }

    /**
     * Each push is a separate copy, so edits made on it can be thrown away by popState without
     * touching lower levels; on an empty stack the seed comes from the committed state.
     */
    fun pushState() {
        this.runAction {
            if (!this.tempStates.isEmpty()) {
                val current: LibraryFilterProvider.TempState = this.tempStates.peek() as TempState
                tempStates.push(current.copy())
            } else {
                tempStates.push(TempState().also {
                    it.state.copyFrom(state)
                })
            }
        }
    }

    /**
     * Copies the committed state into the top copy, discarding that level's uncommitted edits.
     */
    fun saveState() {
        this.runAction {
            currentState().state.copyFrom(this.state)
        }
    }

    /**
     * Leaves exactly one level, seeded from the committed state; the notification comes from
     * pushState's runAction.
     */
    fun resetStates() {
        tempStates.clear()
        pushState()
    }

    /**
     * Never returns from an empty stack; the push here also emits updates, even when reached
     * through a read-only getter such as itemCount.
     */
    private fun currentState(): LibraryFilterProvider.TempState {
        if (tempStates.empty()) {
            pushState()
        }
        return tempStates.peek()
    }

    fun clearQuery() {
        this.runAction {
            this.currentState().state.clearAll()
            this.searchIn = null
        }
    }

    /**
     * Deselects the given id through deselectSubjectById and drops every theme model on the top
     * copy.
     */
    fun clearThemes(themeId: Int) {
        this.runAction {
            currentState().state.deselectSubjectById(themeId)
            currentState().state.themeViewModels.clear()
        }
    }

    fun setUserId(userId: Int) {
        this.runAction {
            currentState().state.selectOnlyEducationLevel(userId)
            currentState().state.setAllSubjects(false)
            currentState().state.themeViewModels.clear()
        }
    }

    /**
     * Toggles a class-level entry, not a subject; the setters below likewise each map to a
     * different group of FilterParametersCollection.
     */
    fun setSubjectId(subjectId: Int) {
        this.runAction {
            currentState().state.toggleClassLevel(subjectId)
        }
    }

    fun setGenreId(genreId: Int) {
        this.runAction {
            currentState().state.toggleEducationLevel(genreId)
        }
    }

    fun setPublishingHouseId(publishingHouseId: Int) {
        this.runAction {
            currentState().state.toggleStudyingLevel(publishingHouseId)
        }
    }

    fun setTypeId(typeId: Int) {
        this.runAction {
            currentState().state.toggleSubject(typeId)
        }
    }

    fun setFormatId(formatId: Int) {
        this.runAction {
            currentState().state.deselectSubjectById(formatId)
        }
    }

    fun setEntryId(entryId: Int) {
        this.runAction {
            currentState().state.selectOnlySubject(entryId)
            currentState().state.themeViewModels.clear()
        }
    }

    /**
     * filterType is a single provider field, not stored per level, so popState does not restore
     * it.
     */
    fun setFilterType(type: MaterialType) {
        this.runAction {
            filterType = type
        }
    }

    fun setThemes(themes: List<ThemeViewModel>) {
        this.runAction {
            currentState().state.themeViewModels.clear()
            currentState().state.themeViewModels.addAll(themes)
        }
    }

    fun setFavourites(favourites: Boolean) {
        this.runAction {
            currentState().state.setAllSubjects(favourites)
        }
    }

    /**
     * Clears selection on the theme with this id and on the children ThemeMapper.addChildrenOf
     * gathers into currentLevels: isSelected false, child count 0, child flag false.
     */
    fun selectTheme(themeId: Long) {
        this.runAction {
            val themeViewModels: List<ThemeViewModel> = currentState().state.themeViewModels
            val currentLevels: ArrayList<ThemeViewModel> = ArrayList<ThemeViewModel>()
            addChildrenOf(themeViewModels, currentLevels, themeId)
            val currentThemeModel: ArrayList<ThemeViewModel> = ArrayList<ThemeViewModel>()
            themeViewModels.forEach({ viewModel ->
                if (viewModel.id == themeId) {
                    currentThemeModel.add(viewModel)
                }
            })
            currentThemeModel.forEach({ viewModel ->
                viewModel.selected = false
                viewModel.countSelectedChild = 0
                viewModel.childSelected = false
            })
            currentLevels.forEach({ viewModel ->
                viewModel.selected = false
                viewModel.countSelectedChild = 0
                viewModel.childSelected = false
            })
        }
    }

    fun updateSearchIn(searchIn: ContributorRole) {
        this.runAction {
            this.searchIn = searchIn
        }
    }

    /**
     * The first SortParams argument is false only for the exact string "desc": sortBy(2) gives
     * (false, 2), while sortBy(2, "asc") or any other string gives (true, 2).
     */
    fun sortBy(mode: Int, order: String = "desc") {
        this.runAction {
            this.sortParams = SortParams(
                if (order == "desc") false else true,
                mode
            )
        }
    }

    /**
     * With one level the top copy is compared with a fresh copy of the committed state; with more,
     * it is compared with the level below. Two pushes with no edits in between therefore report
     * false.
     */
    fun hasChanges(): Boolean {
        val state: LibraryFilterProvider.TempState? = if (tempStates.size <= 1) (TempState().also { it.state.copyFrom(this.state) }) else tempStates[tempStates.size - 2]
        return currentState() != state
    }

    fun prepareRequest(configurator: FilterProviderConfigurator?): Single<LibraryFilterState> {
        val request: LibraryFilterState = buildRequest(configurator)
        return Single
            .fromCallable({ request })
            .subscribeOn(Schedulers.computation())
    }

    /**
     * Creates a new request from current state
     *
     * @return a new request
     */
    private fun buildRequest(configurator: FilterProviderConfigurator?): LibraryFilterState {
        // The configurator runs after initialization and before any field is read, so whatever it
        // changes on this provider lands in the request.
        ensureInitialized()
        configurator?.configure(this)
        return LibraryFilterState().apply {
            addSubjects(this@LibraryFilterProvider.subjects)
            addClassLevels(authorIds)
            addLevels(genres)
            addThemeIds(this@LibraryFilterProvider.themeIds)
            filterMode = filterType
            addEducationLevels(formats)
            query = this@LibraryFilterProvider.query
            duration = requestId
            // An explicit searchIn wins over the preset's; when both are null the material type
            // stays null.
            materialType = if (searchIn != null)
                searchIn
            else
                presetFilter?.searchIn
            addSelectedIds(presetFilter?.publishingHouseIds)
            parentFolderId = presetFilter?.userId
            searchText = presetFilter
                ?.moderationStatus
            // Only an exact true sets mode to 1; false or a missing preset leaves mode untouched.
            if (presetFilter?.favourites == true) mode =
                1
            sortParams = this@LibraryFilterProvider.sortParams
        }
    }

    /**
     * Clears the themes page's choice on the top copy only; the committed state keeps its selections
     * until bumpRevision.
     */
    fun clearAll() {
        this.runAction {
            currentState().state.clearSelection()
        }
    }

    /**
     * Bumps revision and commits the top copy, then emits updates and, after that, refreshSubject,
     * in that order.
     */
    fun bumpRevision() {
        this.runAction {
            this.revision++
            this.state.copyFrom(currentState().state)
        }
        refreshSubject.onNext(Unit)
    }

    /**
     * These getters expose the top copy's live maps and list; changing them directly skips
     * runAction, so updates is not emitted.
     */
    val itemCount: Int
        get() = currentState().state.educationLevelCount()

    val typeCount: Int
        get() = currentState().state.selectedSubjectCount()

    val formatCounts: MutableMap<ParameterNick, EducationLevel>
        get() = currentState().state.educationLevelParameters

    val genreCounts: MutableMap<ParameterNick, StudyingLevelType>
        get() = currentState().state.studyingLevelParameters

    val subjectCounts: MutableMap<ParameterNick, Subject>
        get() = currentState().state.subjectParameters

    val themes: List<ThemeViewModel>
        get() = currentState().state.themeViewModels

    /**
     * Inner class so that its equals can name the outer-scoped type; it compares by the wrapped
     * collection's contents.
     */
    private inner class TempState {
        val state: FilterParametersCollection = FilterParametersCollection()

        /**
         * Overwrites this level with the other's values rather than combining the two.
         */
        fun mergeFrom(other: LibraryFilterProvider.TempState) {
            this.state.copyFrom(other.state)
        }

        fun copy(): LibraryFilterProvider.TempState {
            return TempState().also {
                it.mergeFrom(this)
            }
        }

        override fun equals(anything: Any?): Boolean {
            if (this === anything) return true
            if (anything !is LibraryFilterProvider.TempState) return false
            val another: LibraryFilterProvider.TempState = anything as LibraryFilterProvider.TempState
            if (this.state != another.state) return false
            return true
        }

        // Constant hash, since the wrapped state is mutable
        override fun hashCode(): Int = 1
    }

}
