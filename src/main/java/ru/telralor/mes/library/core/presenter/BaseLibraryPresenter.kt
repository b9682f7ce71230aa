/*
 * Drives a paged library of learning materials: it reads the current state from a
 * LibraryFilterProvider, turns it into a MaterialsRequest and hands the resulting paged list to
 * the PublisherView2 view state. Searches, sort changes and material type changes all go through
 * renderFilterState. Library rating updates and the provider's refreshSubject set a dirty flag,
 * and refreshIfChanged reloads when that flag is set or the provider revision has moved. All
 * subscriptions share one holder that onDestroy clears, and the protected applyPresetFilter registers the
 * provider under a session id and applies any preset filter. A separate path loads publishers and
 * shows whether the user is subscribed to the preset publisher.
 */
package ru.telralor.mes.library.core.presenter

import app.actions.AppActions
import app.channels.ChannelActions
import app.di3.UserSessionData
import app.error.ErrorInfo
import app.filter2.MaterialTypeFilterViewModel
import app.fragments.BookDetailScreen
import app.fragments.ComposedDocumentDetailFragmentProvider
import app.fragments.AtomicDetailFragmentProvider
import app.fragments.AtomicDetailedScreen
import app.fragments.AtomicDetailedScreen2
import app.fragments.GameAppDetailedFragmentProvider
import app.fragments.IdFragmentHolder
import app.fragments.LessonDetailedScreen
import app.fragments.TestSpecDetailedScreen
import app.fragments.DefaultMaterialDetailFragmentProvider
import app.library.filter.FilterProviderCache
import app.library.filter.LibraryFilterProvider
import app.library.filter.LibraryFilterState
import app.library.filter.ProfileFilterInitializer
import app.library.query.LibraryQueryBuilder
import app.logging.AppLogger
import app.presenter.provider.FolderRatingUpdateUseCase
import app.presenter.provider.SearchSortMapper
import app.publishers.view.PublisherView2
import app.sort.SortType
import androidx.paging.PagedList
import com.github.terrakok.cicerone.Screen
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import book.contributor.ContentType2
import book.contributor.MaterialsRequest
import di.session.NetworkErrorMapper
import library.card.LibraryCardViewModel
import materials3.MaterialsFilterState
import materials3.MaterialsPagedLoader
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.channels.core.repository.model.SubscriptionDTO
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType
import ru.telralor.mes.utils.UiUtils
import schedulers.SchedulerProvider
import sort.SortDirection
import user.roles.UserTypeChecks
import java.util.UUID

/**
 * Subclasses pass the dependencies and call the protected applyPresetFilter. Until it runs, filterSessionId
 * stays empty and the provider is not in filterProviderHolder.
 */
abstract class BaseLibraryPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val router: AppRouter,
    private val filterProvider: LibraryFilterProvider,
    private val channelsInteractor: ChannelActions,
    private val errorMessagesFactory: NetworkErrorMapper,
    libraryInteractor: FolderRatingUpdateUseCase,
    private val userSessionData: UserSessionData,
    private val materialsPagedListBuilder: MaterialsPagedLoader,
    private val sortTypeInteractor: SearchSortMapper,
    private val preselectFiltersDelegate: ProfileFilterInitializer,
    private val filterProviderHolder: FilterProviderCache,
    private val analytics: AppActions
) : MvpPresenter<PublisherView2>() {

    /**
     * Set by both observed streams in the init block. It makes refreshIfChanged render again even
     * when the provider revision has not changed.
     */
    private var dirty = false
    /**
     * The role checks in buildAvailableTypes run only once, on first access. The list then stays
     * fixed for the life of the presenter.
     */
    private val lazyMaterialTypes = lazy { buildAvailableTypes() }
    /**
     * Shared holder for the subscriptions this presenter starts. addDisposable and the error,
     * publisher and subscription paths add to it, and onDestroy disposes it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the most recent paged-list load. loadMaterials disposes it before starting the next
     * load, so results for an older filter cannot replace newer ones.
     */
    private var pagedListSubscription: Disposable = Disposables.disposed()
    /**
     * Revision last rendered. It starts at the provider's current value, so a later attach renders
     * again only if something bumped the revision or set dirty.
     */
    private var lastFilterVersion: Long = filterProvider.revision
    /**
     * Key under which filterProvider is stored in filterProviderHolder. resetFilters also passes
     * it to router.openFilter.
     */
    private var filterSessionId = ""

    // Session id used when no preset filter is applied; such a provider is not removed from the holder on destroy.
    private val defaultSessionId = "default"

    companion object {
        // Picks the screen that opens the given library element by its type and content type.
        fun createScreen(element: LibraryCardViewModel): Screen? {
            // Top-level types map straight to their screens, and "AtomicObject" branches on
            // contentType. For example, AtomicObject with SOUND gives AtomicDetailedScreen2 (the player). An
            // unknown type, or an AtomicObject whose content type is not listed, falls through, is
            // logged, and gets DefaultMaterialDetailFragmentProvider, so the shown code never returns null.
            when (element.type) {
                "ComposedDocument" -> return ComposedDocumentDetailFragmentProvider(element.id)
                "GameApp" -> return GameAppDetailedFragmentProvider(element.id)
                "LessonTemplate" -> return LessonDetailedScreen(element.id)
                "TestSpecification" -> return TestSpecDetailedScreen(element.id)
                "Book" -> return BookDetailScreen(element.id)
                "AtomicObject" -> when (element.contentType) {
                    ContentType2.TEXT -> return AtomicDetailFragmentProvider(element.id)
                    ContentType2.VIDEO, ContentType2.VIDEO_LESSON, ContentType2.SOUND -> return AtomicDetailedScreen2(element.id)
                    ContentType2.TEST -> return AtomicDetailedScreen(element.id)
                    ContentType2.FILE -> return AtomicDetailFragmentProvider(element.id)
                    ContentType2.IMAGE, ContentType2.LABORATORY -> return IdFragmentHolder(element.id)
                    else -> {}
                }
            }

            AppLogger.debug(
                "Не удалось определить Screen key. Неизвестынй тип для элемента библиотеки " + element.type,
                Throwable(),
                "MATERIAL_LIBRARY"
            )
            return DefaultMaterialDetailFragmentProvider(element.id, element.type)
        }
    }

    /**
     * Each LibraryFilterState produced by prepareRequest is passed to action. Each call adds a
     * further subscription to the shared holder rather than replacing an earlier one.
     */
    private fun observeFilterParams(action: (LibraryFilterState) -> Unit): Disposable {
        val disposable = filterProvider.prepareRequest(preselectFiltersDelegate)
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe { params -> action(params) }
        return addDisposable(disposable)
    }

    /**
     * Every role gets the same ten types in a different order, and showMaterialTypes keeps that
     * order. Teachers and content developers see SCENARIO fourth. Guests see BOOK second and
     * SCENARIO ninth. Everyone else sees BOOK eighth and SCENARIO ninth.
     */
    private fun buildAvailableTypes(): List<MaterialType> {
        return if (UserTypeChecks.isTeacherOrContentDeveloper(userSessionData)) {
            listOf(
                MaterialType.ALL,
                MaterialType.TEXTBOOK,
                MaterialType.MANUAL_BOOK,
                MaterialType.SCENARIO,
                MaterialType.VIDEO_LESSONS,
                MaterialType.VIDEO,
                MaterialType.TEST,
                MaterialType.APPS,
                MaterialType.BOOK,
                MaterialType.OTHER
            )
        } else if (UserTypeChecks.isGuest(userSessionData)) {
            listOf(
                MaterialType.ALL,
                MaterialType.BOOK,
                MaterialType.TEXTBOOK,
                MaterialType.MANUAL_BOOK,
                MaterialType.VIDEO_LESSONS,
                MaterialType.VIDEO,
                MaterialType.APPS,
                MaterialType.TEST,
                MaterialType.SCENARIO,
                MaterialType.OTHER
            )
        } else {
            listOf(
                MaterialType.ALL,
                MaterialType.TEXTBOOK,
                MaterialType.MANUAL_BOOK,
                MaterialType.VIDEO_LESSONS,
                MaterialType.VIDEO,
                MaterialType.TEST,
                MaterialType.APPS,
                MaterialType.BOOK,
                MaterialType.SCENARIO,
                MaterialType.OTHER
            )
        }
    }

    /**
     * The user id and the pupil flag are passed so that LibraryQueryBuilder can shape the request
     * per user.
     */
    private fun toRequestParams(filterParams: LibraryFilterState): Map<String, Any> {
        return LibraryQueryBuilder.buildRequestParams(
            filterParams,
            userId = userSessionData.userId,
            isStudent = UserTypeChecks.isPupil(userSessionData)
        )
    }

    /**
     * True only when no preset filter was given to applyPresetFilter. Changes the user makes later do not
     * affect this value.
     */
    private val isFilterEmpty: Boolean
        get() = filterProvider.presetFilter == null

    /**
     * The sort and the page count are shown for every emitted state before the lock check. A
     * locked section therefore still shows them, but hides content and starts no load.
     */
    private fun renderFilterState() {
        viewState.showContentProgress()
        viewState.showSearchQuery(filterProvider.query)
        observeFilterParams { filterParams: LibraryFilterState ->
            viewState.setSort(SortType.fromType(filterProvider.sortParams.sortType))
            viewState.showFilterCount(filterProvider.searchInTotal)
            if (isSectionLocked(filterParams.filterMode)) {
                viewState.showMaterialTypeLocked()
                return@observeFilterParams
            }
            loadMaterials(filterParams)
        }
    }

    /**
     * isFilterEmpty is passed to fromQuery, so a request from a preset filter is built differently
     * from a default one. Errors from this subscription are reported with isPageLoad set to true.
     */
    private fun loadMaterials(params: LibraryFilterState) {
        val map = toRequestParams(params)
        val request = MaterialsRequest().fromQuery(map, isFilterEmpty)
        pagedListSubscription.dispose()
        val disposable = materialsPagedListBuilder.buildObservable2(
            request,
            schedulerProvider.newThreadScheduler,
            schedulerProvider.mainThreadScheduler,
            this::loadingListener,
            this::pagedListLoadingErrorListener
        ).subscribe(
            { pagedList: PagedList<LibraryCardViewModel> ->
                onPagedListLoaded(
                    params,
                    pagedList
                )
            }
        ) { error: Throwable ->
            pagedListLoadingErrorListener(
                error,
                true
            )
        }
        // The new load is also put in the shared holder, so onDestroy covers it even if no later
        // load replaces it.
        pagedListSubscription = addDisposable(disposable)
    }

    private fun onPagedListLoaded(params: LibraryFilterState, pagedList: PagedList<LibraryCardViewModel>) {
        val filterState = MaterialsFilterState(params, pagedList)
        showPagedList(filterState)
    }

    /**
     * Only the initial load changes the loading indicator; later page loads are ignored here. The
     * view is updated via the main-thread scheduler because the loader works on newThreadScheduler.
     */
    private fun loadingListener(isLoading: Boolean, isInitialLoad: Boolean) {
        if (isInitialLoad) {
            schedulerProvider.mainThreadScheduler.scheduleDirect { applyLoadingState(isLoading) }
        }
    }

    private fun applyLoadingState(isLoading: Boolean) {
        if (isLoading) {
            viewState.showPageLoading()
        } else {
            viewState.hidePageLoading()
        }
    }

    /**
     * Looks for the publisher whose id equals the preset's first publishingHouseId, using -1 when
     * there is none. The predicate requires a non-null id, so a non-null dto always has an id, and
     * the else branch always emits false. For a match, the subscribed branch yields false from its
     * lambda and the unsubscribed branch maps the SubscriptionDTO to true.
     */
    private fun checkPublisherSubscription(list: List<PublisherDTO>): SingleSource<Boolean> {
        val dto = list.firstOrNull { item ->
            val filter = filterProvider.presetFilter
            val longValue = filter?.publishingHouseIds?.firstOrNull() ?: -1L
            item.id != null && item.id == longValue
        }
        val source: Single<Boolean> = if (dto?.id != null) {
            if (dto.isSubscribe) {
                channelsInteractor.changeSubscription(dto.id!!, dto.subscriptionId).toSingle { false }
            } else {
                channelsInteractor.getSubscription(dto.id!!).map { _: SubscriptionDTO -> true }
            }
        } else {
            Single.just(dto != null && dto.isSubscribe)
        }
        // Both error lambdas go by the isSubscribe value from before the call. The view shows
        // retry or done, and that prior value becomes the result.
        return source.observeOn(schedulerProvider.mainThreadScheduler)
            .doOnError { error: Throwable ->
                onSubscriptionCheckError(
                    dto,
                    error
                )
            }.onErrorReturn { error: Throwable ->
                isSubscribedOnError(
                    dto,
                    error
                )
            }
    }

    private fun onSubscriptionCheckError(dto: PublisherDTO?, error: Throwable) {
        if (dto != null && dto.isSubscribe) {
            viewState.showUnsubscribeError()
        } else {
            viewState.showSubscribeError()
        }
    }

    /**
     * Falls back to the publisher's subscription state from before the call; the result is false
     * when no publisher matched.
     */
    private fun isSubscribedOnError(dto: PublisherDTO?, error: Throwable): Boolean {
        return dto != null && dto.isSubscribe
    }

    /**
     * internetAbsent is forced to false, so the view shows the general message instead of the
     * offline state.
     */
    private fun showError(error: Throwable) {
        viewState.showMessage(errorMessagesFactory.toErrorInfo(error).copy(internetAbsent = false))
    }

    /**
     * isPageLoad is passed through unchanged, so reportLoadError picks its branch from the
     * caller's flag.
     */
    private fun pagedListLoadingErrorListener(error: Throwable, isPageLoad: Boolean) {
        val disposable = schedulerProvider.mainThreadScheduler.scheduleDirect { reportLoadError(error, isPageLoad) }
        disposable.addTo(disposables)
    }

    /**
     * There are three outcomes. A page load without internet gets a view message. Any other page
     * load error shows UiUtils.showError and keeps the content view. A non-page error gets a view
     * message with the internet flag cleared. hidePageLoading runs in every case.
     */
    private fun reportLoadError(error: Throwable, isPageLoad: Boolean) {
        val errorInfo: ErrorInfo = errorMessagesFactory.toErrorInfo(error)
        AppLogger.error(
            "Ошибка при получении списка материалов: " + errorInfo.message,
            error,
            "MATERIAL_LIBRARY"
        )
        if (isPageLoad) {
            if (errorInfo.internetAbsent) {
                viewState.showMessage(errorInfo)
            } else {
                UiUtils.showError(errorInfo.message)
                viewState.showContentView()
            }
        } else {
            viewState.showMessage(
                errorInfo.copy(
                    internetAbsent = false
                )
            )
        }
        viewState.hidePageLoading()
    }

    /**
     * Exactly the entry equal to filterProvider.filterType is marked selected; if the current type
     * is not in the list, none is. The list goes to the view through showMaterialTypes.
     */
    private fun showMaterialTypes() {
        val currentType = filterProvider.filterType
        val iterable = materialTypes
        val list = ArrayList<MaterialTypeFilterViewModel>()
        for (type in iterable) {
            list.add(
                MaterialTypeFilterViewModel(
                    type,
                    type == currentType
                )
            )
        }
        viewState.showMaterialTypes(list)
    }

    /**
     * The view state is chosen in order. Loaded materials show the list. With no materials, a
     * query or a searchInTotal above zero gives showContentLoaded. Otherwise, with no query and
     * searchInTotal of 0, showContentView is called.
     */
    private fun showPagedList(state: MaterialsFilterState) {
        viewState.hidePageLoading()
        if (state.hasMaterials()) {
            viewState.showContentList(state.materials)
        } else if (state.hasQuery() || filterProvider.searchInTotal > 0) {
            viewState.showContentLoaded()
        } else {
            viewState.showContentView()
        }
    }

    private val materialTypes: List<MaterialType>
        get() = lazyMaterialTypes.value

    /**
     * Only guests and content developers are locked out, and only from types flagged
     * lockedSection.
     */
    private fun isSectionLocked(type: MaterialType): Boolean {
        return UserTypeChecks.isGuestOrContentDeveloper(userSessionData) && type.lockedSection
    }

    /**
     * Repeating the current query does nothing, so there is no reload and no analytics event. The
     * sort is derived from the new query before rendering so the request uses it. An empty query
     * reloads but is not sent to analytics.
     */
    private fun applySearchQuery(query: String) {
        if (filterProvider.query == query) {
            return
        }
        filterProvider.query = query
        val sortType = sortTypeInteractor.toSortOrder(query)
        filterProvider.sortBy(sortType.type)
        renderFilterState()
        if (query.isNotEmpty()) {
            analytics.openLink(query)
        }
    }

    /**
     * The header is shown at once. A null id becomes -1 for the subscription lookup.
     */
    private fun selectPublisher(dto: PublisherDTO) {
        viewState.showPublisher(dto)
        loadPublisherSubscription(dto.id ?: -1L)
    }

    /**
     * Returns its argument so a caller can store the same handle, as loadMaterials does.
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    /**
     * The reload runs only when dirty is set or the revision moved; the material types are redrawn
     * on every call. For example, applyPresetFilter calls bumpRevision, so the next attach reloads once and
     * then records the new revision.
     */
    private fun refreshIfChanged() {
        if (dirty || lastFilterVersion != filterProvider.revision) {
            renderFilterState()
            dirty = false
            lastFilterVersion = filterProvider.revision
        }
        showMaterialTypes()
    }

    /**
     * Guests stop at hideSubscribeButton without any publisher request. Errors from loading
     * publishers are passed to ignorePublisherError.
     */
    private fun loadPublisherSubscription(id: Long) {
        if (UserTypeChecks.isGuest(userSessionData)) {
            viewState.hideSubscribeButton()
            return
        }
        viewState.showSubscribeProgress()
        val disposable = channelsInteractor.loadPublishers()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { list: List<PublisherDTO> ->
                    showSubscriptionState(
                        id,
                        list
                    )
                }
            ) { error: Throwable -> ignorePublisherError(error) }
        disposable.addTo(disposables)
    }

    /**
     * Sets dirty so the reload happens even though a rating update does not change the filter
     * revision.
     */
    private fun onLibraryChanged(unit: Unit) {
        dirty = true
        refreshIfChanged()
    }

    /**
     * Matches by non-null id. A missing publisher gets hideSubscribeButton instead of a
     * subscription state.
     */
    private fun showSubscriptionState(id: Long, list: List<PublisherDTO>) {
        val dto = list.firstOrNull { it.id != null && it.id == id }
        if (dto != null) {
            viewState.setSubscribed(dto.isSubscribe)
        } else {
            viewState.hideSubscribeButton()
        }
    }

    private fun onFilterRefreshed(unit: Unit) {
        dirty = true
        refreshIfChanged()
    }

    /**
     * Every attach, not only the first, checks whether the filter changed while the view was away.
     */
    override fun attachView(view: PublisherView2) {
        super.attachView(view)
        refreshIfChanged()
    }

    /**
     * A preset filter gets a fresh UUID session, so its provider is kept apart from the shared
     * "default" one. The provider is registered and the preset is set before ensureInitialized and
     * the setters. Each id in educationLevelIds goes to setGenreId and each id in classLevelIds
     * goes to setSubjectId, one after another.
     */
    protected fun applyPresetFilter(filter: PresetFilter? = null) {
        filterSessionId = if (filter != null) {
            UUID.randomUUID().toString()
        } else {
            defaultSessionId
        }

        filterProviderHolder.put(filterSessionId, filterProvider)

        filterProvider.presetFilter = filter
        if (filter != null) {
            filterProvider.ensureInitialized()
            if (filter.educationLevelIds != null) {
                for (number in filter.educationLevelIds) {
                    filterProvider.setGenreId(number.toInt())
                }
            }
            if (filter.subjectId != null) {
                filterProvider.setTypeId(filter.subjectId.toInt())
            }
            if (filter.selectedThemes != null) {
                filterProvider.setThemes(filter.selectedThemes)
            }
            if (filter.searchIn != null) {
                filterProvider.updateSearchIn(filter.searchIn)
            }
            if (filter.query != null) {
                filterProvider.query = filter.query
            }
            if (filter.sortAvailable) {
                val sortColumn = filter.sortColumn
                // When sorting is allowed but no column or direction is set, this calls sortBy(4,
                // DESC as a string).
                val i = sortColumn?.toSortType() ?: 4
                val sortDirection = filter.sortDirection
                val s1 = sortDirection?.toString() ?: SortDirection.DESC.toString()
                filterProvider.sortBy(i, s1)
            }
            if (filter.types != null) {
                filterProvider.setFilterType(filter.types)
            }
            if (filter.classLevelIds != null) {
                for (number in filter.classLevelIds) {
                    filterProvider.setSubjectId(number.toInt())
                }
            }
            // Bumped once after all setters, so the next refreshIfChanged sees a single change and
            // renders once.
            filterProvider.bumpRevision()
            // Only the first publishing house id is used. Without one, the publisher header is
            // hidden.
            val publisherId = filter.publishingHouseIds?.firstOrNull()
            if (publisherId != null) {
                selectPublisher(PublisherDTO(publisherId, filter.title))
            } else {
                viewState.hidePublisher()
            }
        }
    }
    /**
     * The publisher list feeds checkPublisherSubscription, and the Boolean it yields is shown
     * through setSubscribed. Any error goes to showError.
     */
    fun loadPublishers() {
        val disposable = channelsInteractor.loadPublishers()
            .flatMap { list: List<PublisherDTO> ->
                checkPublisherSubscription(
                    list
                )
            }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(
                { subscribed: Boolean ->
                    showSubscribed(
                        subscribed
                    )
                }
            ) { error: Throwable -> showError(error) }
        disposable.addTo(disposables)
    }

    private fun showSubscribed(subscribed: Boolean) {
        viewState.setSubscribed(subscribed)
    }

    private fun ignoreLibraryError(error: Throwable) {
    }

    /**
     * The provider is reset before the filter screen opens with filterSessionId, so that screen
     * finds the same provider in its reset state.
     */
    fun resetFilters() {
        filterProvider.resetStates()
        router.openFilter(filterSessionId)
    }

    /**
     * A restricted element only triggers showMaterialLockedMessage. Otherwise createScreen always
     * yields a screen in the shown code, so navigate is always reached.
     */
    fun openElement(element: LibraryCardViewModel) {
        if (isElementRestricted(element)) {
            viewState.showMaterialLockedMessage()
        } else {
            val screen = createScreen(element)
            if (screen != null) {
                router.navigate(screen)
            }
        }
    }

    /**
     * Restricted only when both hold: the user is a guest and the element is isTextbook2.
     */
    fun isElementRestricted(element: LibraryCardViewModel): Boolean {
        return UserTypeChecks.isGuest(userSessionData) && element.isTextbook
    }

    /**
     * Picking the current type again returns early with no reload. The type list is redrawn first
     * so the selection moves before the materials reload.
     */
    fun onMaterialTypeSelected(materialType: MaterialTypeFilterViewModel) {
        if (filterProvider.filterType == materialType.materialTypeForFilter) {
            return
        }
        filterProvider.setFilterType(materialType.materialTypeForFilter)
        showMaterialTypes()
        renderFilterState()
    }

    /**
     * There is no equality check here, so choosing the same sort still reloads.
     */
    fun onSortTypeSelected(sortType: SortType) {
        filterProvider.sortBy(sortType.type)
        renderFilterState()
    }

    fun navigateUp() {
        router.showProgress()
    }

    fun showSortType() {
        viewState.showSortOptions(SortType.fromType(filterProvider.sortParams.sortType))
    }

    fun reloadFilters() {
        renderFilterState()
    }

    fun searchMaterials(query: String) {
        applySearchQuery(query)
    }

    /**
     * Renders immediately on first attach; this does not touch dirty or lastFilterVersion.
     */
    override fun onFirstViewAttach() {
        renderFilterState()
    }

    private fun ignorePublisherError(error: Throwable) {
    }

    private fun ignoreFilterError(error: Throwable) {
    }

    /**
     * A preset provider is removed from filterProviderHolder under its UUID. The "default"
     * provider stays there for other users of that key.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        if (filterSessionId != defaultSessionId) {
            filterProviderHolder.remove(filterSessionId)
        }
    }

    /**
     * Runs during construction, before any subclass init. Rating updates and provider refreshes
     * both set dirty and call refreshIfChanged, and their errors go to empty handlers.
     */
    init {
        addDisposable(
            libraryInteractor.observeRatingUpdates()
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                    { unit: Unit -> onLibraryChanged(unit) },
                    { error: Throwable -> ignoreLibraryError(error) }
                )
        )
        addDisposable(
            filterProvider.refreshSubject
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                    { unit: Unit -> onFilterRefreshed(unit) },
                    { error: Throwable -> ignoreFilterError(error) }
                )
        )
    }
}
