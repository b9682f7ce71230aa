/*
 * Drives the search screen's suggestion list and search history. A debounced stream of query-text
 * events loads suggestions, and submitted queries are saved to history. Clicks and removals on
 * suggestions lead to navigation, history writes or calls on the view. Suggestion requests are
 * held in their own disposable container so that they can be cancelled alone. All other
 * subscriptions share a second container, and onDestroy clears both. Loading starts only once
 * observeQueries has been given the search view's event stream.
 */
package ru.telralor.mes.library.search_history.core.presenter

import androidx.compose.runtime.internal.StabilityInferred
import com.jakewharton.rxbinding3.appcompat.SearchViewQueryTextEvent
import book.contributor.ContentType2
import app.error.ErrorMapper
import app.search.history.SearchHistoryEntity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.logging.AppLogger
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import org.apache.commons.lang3.math.NumberUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import app.error.report.ErrorReporter
import com.github.terrakok.cicerone.Screen
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO
import schedulers.SchedulerProvider
import app.fragments.BookDetailScreen
import app.fragments.ComposedDocumentDetailFragmentProvider
import app.fragments.DefaultMaterialDetailFragmentProvider
import app.fragments.AtomicDetailFragmentProvider
import app.fragments.GameAppDetailedFragmentProvider
import app.fragments.IdFragmentHolder
import app.fragments.LessonDetailedScreen
import app.fragments.PrefilteredLibraryFragmentProvider
import app.fragments.TestSpecDetailedScreen
import app.search3.MaterialsView
import app.di.factory2.SearchSuggestions
import app.di3.UserSessionData
import strings.StringUtils
import suggestion.Suggestion
import suggestion.Suggestion.HistorySuggestion
import suggestion.Suggestion.LocalSuggestion
import suggestion.Suggestion.MaterialSuggestion
import suggestion.Suggestion.SearchSuggestion
import suggestion.Suggestion.SubjectSuggestion
import suggestion.Suggestion.ThemeFrameSuggestion
import suggestion.Suggestion.ThemeSuggestion
import suggestion.Suggestion.UserSuggestion
import app.thematic.interactor.ThemeFrameInteractor
import themes.addChildrenOf
import themes.flattenInto
import themes.toViewModel
import app.actions.AppActions
import java.util.concurrent.TimeUnit

@InjectViewState
@StabilityInferred(parameters = 0)
class SearchHistoryPresenter(
    private val interactor: SearchSuggestions,
    private val zenmeRaInteractor: ThemeFrameInteractor,
    private val userSessionData: UserSessionData,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper,
    private val menuController: NavigationMenuStore,
    private val analytics: AppActions,
    private val router: AppRouter,
) :
    MvpPresenter<MaterialsView>() {

    /**
     * Set only in the success callback of loadSuggestions. A failed request, or one still pending,
     * therefore never blocks a new request for the same text.
     */
    private var lastQuery: String? = null
    private val disposables = CompositeDisposable()
    /**
     * Holds at most the current suggestion request. It is cleared before each new request, so a
     * slow response for an older query cannot replace results for a newer one.
     */
    private val suggestDisposables = CompositeDisposable()

    /**
     * Does nothing without a name. The id string goes through NumberUtils.toLong with -1L as its
     * second argument, while a null id stays null and is passed to PresetFilter.forUser as null.
     */
    private fun openUserFilter(item: UserSuggestion) {
        val name = item.name ?: return
        val userId = item.id?.let { NumberUtils.toLong(it, -1L) }
        router.navigate(
            PrefilteredLibraryFragmentProvider(
                PresetFilter.forUser(
                    userId,
                    name
                )
            )
        )
    }

    /**
     * A null id makes createMaterialRoute return null, so nothing opens. Unlike subject and theme
     * navigation, this call does not pass resetOut = true.
     */
    private fun openMaterial(item: MaterialSuggestion) {
        val route = createMaterialRoute(item.id?.toLong(), item.type, item.contentType)
        route?.let { router.navigate(it) }
    }

    /**
     * Both id and name are required; if either is null, the method returns without navigating.
     */
    private fun openSubject(item: SubjectSuggestion) {
        val subjectId = item.id ?: return
        val name = item.name ?: return
        router.navigate(
            PrefilteredLibraryFragmentProvider(
                PresetFilter.forSubject(NumberUtils.toLong(subjectId, -1L), name)
            ),
            resetOut = true
        )
    }

    /**
     * Fetches the frame details and builds the filter on the main thread. Failures go to showError
     * through the error mapper. The subscription sits in disposables, so onDestroy cancels it.
     */
    private fun openThemeFrameById(id: String?) {
        id ?: return
        val disposable = zenmeRaInteractor.getThemeFrameDetails(id)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ themeFrame: ThemeFrameDTO ->
                val zenmeRa: MutableList<ThemeViewModel> = ArrayList()
                // Fills zenmeRa from the fetched frame. PresetFilter.forThemes later receives
                // this whole list, not just the children collected below.
                flattenInto(
                    listOf(themeFrame),
                    zenmeRa,
                    null,
                    0,
                    true
                )
                val themeFilters = mutableListOf<ThemeViewModel>()
                addChildrenOf(zenmeRa, themeFilters, themeFrame.id)
                // Only the children of the root frame supply education levels, and duplicates are
                // dropped. For example, child levels 5, 5 and 7 give [5, 7].
                val ids = themeFilters.map { it.educationLevel }.distinct()
                // A missing subjectId is passed as -1L.
                router.navigate(
                    PrefilteredLibraryFragmentProvider(
                        PresetFilter.forThemes(
                            zenmeRa,
                            themeFrame.title,
                            themeFrame.subjectId ?: -1L,
                            ids
                        )
                    ),
                    resetOut = true
                )
            }, { ex: Throwable ->
                viewState.showError(errorMessageFactory.toMessage(ex))
            })
        disposable.addTo(disposables)
    }

    /**
     * Unlike openThemeFrameById, this builds a filter from one theme view model. Its single
     * education level comes from the theme itself, not from any children.
     */
    private fun openThemeById(id: String?) {
        id ?: return
        val disposable = zenmeRaInteractor.getThemeFrame(id)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ theme: ThemeFrameDTO ->
                val themeViewModel = toViewModel(theme, true, null, 0)
                // A missing subjectId is passed as -1L. The call uses resetOut = true, like
                // openSubject.
                router.navigate(
                    PrefilteredLibraryFragmentProvider(
                        PresetFilter.forThemes(
                            listOf(themeViewModel),
                            theme.title,
                            theme.subjectId ?: -1L,
                            listOf(theme.educationLevelId)
                        )
                    ),
                    resetOut = true
                )
            }, { ex: Throwable ->
                viewState.showError(errorMessageFactory.toMessage(ex))
            })
        disposable.addTo(disposables)
    }

    // Picks the screen for a library element by its element type and content type
    private fun createMaterialRoute(
        id: Long?,
        elementType: String?,
        contentType: ContentType2?
    ): Screen? {
        // A null id is only logged at debug level, and the method returns null, so openMaterial
        // does nothing.
        id ?: run {
            AppLogger.debug(
                "Не удалось определить Screen key." +
                        " Не указан идентификатор материала $elementType", "MATERIAL_LIBRARY"
            )
            return null
        }
        // Every non-null id yields a screen. Unknown element types, and unknown content types of
        // "AtomicObject", are reported and then fall back to DefaultMaterialDetailFragmentProvider.
        return when (elementType) {
            "TestSpecification" -> TestSpecDetailedScreen(id)
            "LessonTemplate" -> LessonDetailedScreen(id)
            "Book" -> BookDetailScreen(id)
            "AtomicObject" -> {
                // Several content types share a screen. For example, VIDEO, SOUND and VIDEO_LESSON
                // all open AtomicDetailFragmentProvider, and IMAGE and LABORATORY both open
                // IdFragmentHolder.
                when (contentType) {
                    ContentType2.IMAGE -> IdFragmentHolder(id)
                    ContentType2.LABORATORY -> IdFragmentHolder(id)
                    ContentType2.TEXT -> AtomicDetailFragmentProvider(id)
                    ContentType2.VIDEO -> AtomicDetailFragmentProvider(id)
                    ContentType2.SOUND -> AtomicDetailFragmentProvider(id)
                    ContentType2.VIDEO_LESSON -> AtomicDetailFragmentProvider(id)
                    ContentType2.TEST -> AtomicDetailFragmentProvider(id)
                    ContentType2.FILE -> AtomicDetailFragmentProvider(id)
                    else -> {
                        // The new Throwable is created here, so the report carries the stack trace
                        // of this call.
                        ErrorReporter.logError(
                            RuntimeException(
                                "Не удалось определить Screen key."
                                        + " Неизвестынй тип для элемента библиотеки "
                                        + elementType, Throwable()
                            ), "MATERIAL_LIBRARY"
                        )
                        // A null elementType is passed to the fallback screen as an empty string.
                        DefaultMaterialDetailFragmentProvider(id, elementType ?: "")
                    }
                }
            }
            "ComposedDocument" -> ComposedDocumentDetailFragmentProvider(id)
            "GameApp" -> GameAppDetailedFragmentProvider(id)
            else -> {
                ErrorReporter.logError(
                    RuntimeException(
                        "Не удалось определить Screen key."
                                + " Неизвестынй тип для элемента библиотеки "
                                + elementType, Throwable()
                    ), "MATERIAL_LIBRARY"
                )
                DefaultMaterialDetailFragmentProvider(id, elementType ?: "")
            }
        }
    }

    /**
     * Any suggestion not matched by the listed checks is reported as "query".
     */
    private fun toAnalyticsName(suggestion: Suggestion): String {
        return when (suggestion) {
            is MaterialSuggestion -> "material"

            is ThemeFrameSuggestion -> "theme_frame"
            is UserSuggestion -> "user"
            is ThemeSuggestion -> "theme"
            is SubjectSuggestion -> "subject"

            else -> "query"
        }
    }

    private fun loadSuggestions(query: String) {
        // Computed before the request and captured by the success callback. When no suggestions
        // come back, it decides between showEmptyState and showNoData.
        val isEmptyQuery = StringUtils.isEmptyOrNull(query)


        // Skips a repeat of the last successful query. For example, if "math" arrives twice after
        // its suggestions loaded, the second one is ignored and the shown list stays.
        if (lastQuery == query) return

        // Disposes any request still in flight for an earlier query.
        suggestDisposables.clear()
        // The old list is emptied and loading is shown before the new request is made.
        viewState.showMaterials(emptyList())
        viewState.showLoading()

        val disposable = interactor.getSuggestions(query)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ suggest ->
                lastQuery = query
                // An empty result on an empty query calls showEmptyState; an empty result on a
                // non-empty query calls showNoData.
                if (suggest.isEmpty()) {
                    if (isEmptyQuery)
                        viewState.showEmptyState()
                    else
                        viewState.showNoData()
                } else {
                    viewState.showMaterials(suggest)
                }
                viewState.hideLoading()
            }, { ex: Throwable ->
                val details = errorMessageFactory.toErrorInfo(ex)
                // The error goes to showErrorStub after toErrorInfo. lastQuery is left
                // unchanged, so the same text will be requested again.
                viewState.showErrorStub(details)
            })
        disposable.addTo(suggestDisposables)
    }

    /**
     * HistorySuggestion is checked first and LocalSuggestion second; both pass their text to
     * showSearchQuery. Theme, frame, subject, material and user suggestions navigate. Any other
     * suggestion is saved to history through insertQuery.
     */
    fun onItemClicked(item: Suggestion) {
        val isLocal = item is HistorySuggestion
        when {
            isLocal ->
                viewState.showSearchQuery(item.option)
            item is LocalSuggestion ->
                viewState.showSearchQuery(item.suggestion)
            item is ThemeSuggestion ->
                openThemeById(item.id)
            item is ThemeFrameSuggestion ->
                openThemeFrameById(item.id)
            item is SubjectSuggestion ->
                openSubject(item)
            item is MaterialSuggestion ->
                openMaterial(item)
            item is UserSuggestion ->
                openUserFilter(item)
            else ->
                insertQuery(item.suggestion)
        }
        val isLocalHistoryAction = !isLocal || (item !is LocalSuggestion || item !is SearchSuggestion)
        if (isLocalHistoryAction) {
            // Sends the category from toAnalyticsName; for example, a ThemeSuggestion is sent as
            // "theme".
            analytics.copyText(toAnalyticsName(item))
        }
    }

    /**
     * Called on submit from observeQueries, as the fallback in onItemClicked, and for
     * LocalSuggestion in onItemRemoved. The entity holds the current profile id and a timestamp in
     * epoch seconds. The insert runs on the io scheduler, and sendSearchResult receives the query
     * on the main thread once the insert succeeds.
     */
    fun insertQuery(query: String) {
        val entity =
            SearchHistoryEntity(
                profileId = userSessionData.profileId,
                query = query,
                timestamp = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)
            )
        val disposable = interactor.clearHistoryEntry(entity)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({
                viewState.sendSearchResult(query)
            }, { ex: Throwable ->
                viewState.showError(errorMessageFactory.toMessage(ex))
            })
        disposable.addTo(disposables)
    }

    /**
     * Only the last event in each 450 ms quiet period passes. For example, typing "m", "ma" and
     * "mat" quickly yields a single "mat". Submitted events are saved to history and still go on
     * to loadSuggestions.
     */
    fun observeQueries(queryObservable: Observable<SearchViewQueryTextEvent>) {
        val disposable = queryObservable.debounce(DEBOUNCE_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .doOnNext {
                // doOnNext runs before observeOn, so it runs on the thread that debounce emits on,
                // not on the main thread.
                if (it.isSubmitted) {
                    val text = it.queryText.toString()
                    insertQuery(text)
                }
            }
            .map { it.queryText.toString() }
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ query: String ->
                loadSuggestions(query)
            }, Throwable::printStackTrace)
        // An error prints its stack trace and ends the stream. After that, no further queries are
        // handled until observeQueries is called again.
        disposable.addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes in-flight requests while leaving both containers usable.
        disposables.clear()
        suggestDisposables.clear()
    }

    override fun attachView(view: MaterialsView) {
        super.attachView(view)
        // Runs on every attach, so the navigation menu is set to INVISIBLE each time the view
        // comes back.
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    }

    /**
     * A HistorySuggestion is deleted through the interactor on the io scheduler. A LocalSuggestion
     * is saved to history instead of being removed. Every other type is handled as a click.
     */
    fun onItemRemoved(item: Suggestion) {
        when (item) {
            is HistorySuggestion ->
                interactor.removeHistoryItem(item)
                    .subscribeOn(schedulerProvider.ioScheduler)
                    .observeOn(schedulerProvider.mainThreadScheduler)
                    .subscribe(
                        {},
                        {
                            // Success has no effect on the view; only a failure is shown, through
                            // showError.
                            viewState.showError(
                                errorMessageFactory.toMessage(
                                    it
                                )
                            )
                        }
                    )
                    .addTo(disposables)
            is LocalSuggestion -> insertQuery(item.suggestion)
            else -> onItemClicked(item)
        }
    }

    fun showQueryText(searchText: String?) {
        // A null text reaches showSearchQuery as an empty string.
        viewState.showSearchQuery(searchText ?: "")
    }

    companion object {
        /**
         * Debounce window in milliseconds, used by observeQueries.
         */
        private const val DEBOUNCE_INTERVAL_MS = 450L
    }
}
