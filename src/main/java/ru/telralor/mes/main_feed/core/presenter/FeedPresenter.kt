/*
 * Drives a feed screen that grows one section at a time. Each request on the refresh stream asks
 * the presets provider for the type that follows the last loaded section, builds that section,
 * appends it to the shared sections list, shows a copy in the view, then requests the next page
 * again until no type comes back. Events from the channel actions stream rebuild only the channels
 * section and replace it in place. Clicks go to analytics and the router, and every stream
 * subscription is held in one container that onDestroy calls into.
 */
package ru.telralor.mes.main_feed.core.presenter

import app.actions.AppActions
import library.card.LibraryCardViewModel
import app.channels.ChannelActions
import app.error.ErrorMapper
import app.di7.MaterialPresetsProvider
import app.logging.AppLogger
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import di.session.NetworkErrorMapper
import app.optional.Optional
import app.optional.of
import feed.FeedInteractorHolder
import user.roles.UserTypeChecks
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.channels.core.repository.model.SubscriptionDTO
import ru.telralor.mes.library.core.presenter.BaseLibraryPresenter
import ru.telralor.mes.library.filters.core.view.model.PresetFilter
import ru.telralor.mes.model.Subject
import schedulers.SchedulerProvider
import app.feed.model.FeedSection
import app.feed.model.FeedType
import app.di3.UserSessionData
import channelactions.ChannelsAction
import app.feed.view.FeedView
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

@InjectViewState
class FeedPresenter(
    private val channelsInteractor: ChannelActions,
    private val feedinteractor: MaterialPresetsProvider,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessagesFactory: NetworkErrorMapper,
    private val menuController: NavigationMenuStore,
    private val feedPagedBuilder: FeedInteractorHolder,
    private val errorMessageFactory: ErrorMapper,
    private val router: AppRouter,
    private val userSessionData: UserSessionData,
    private val analytics: AppActions,
) : MvpPresenter<FeedView>() {

    /**
     * Every subscription started below is added to this container, and onDestroy calls into it, so
     * their lifetime is tied to the presenter's.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Loaded sections in display order; the last one decides which type is built next, and the
     * view only ever receives a copy of this list.
     */
    private val sections = ArrayList<FeedSection>()
    @Volatile private var isLoading = false

    private val viewTypeSubject: PublishSubject<FeedType> by lazy { PublishSubject.create() }
    private val refreshSubject: PublishSubject<Unit> by lazy { PublishSubject.create() }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // reload the channels section after subscribing to or unsubscribing from a publisher
        compositeDisposable.add(
            channelsInteractor.actions
                .subscribe(::onSubscriptionStatusUpdate) { error ->
                    AppLogger.error("Error receive subscribe action publish house", error, "APP_TAG")
                }
        )

        // load the next feed section on request
        compositeDisposable.add(
            refreshSubject
                .delay(200L, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .map {
                    // When nothing is loaded yet, nextType is called with null.
                    val lastSection = sections.lastOrNull()
                    val newType = feedinteractor.nextType(lastSection?.viewType)
                    // Wrapping the type in an Optional lets a null result travel down the stream.
                    of(newType)
                }
                .distinctUntilChanged()
                .concatMapSingle { optionalViewType ->
                    val viewType = optionalViewType.value
                    // With a type, loading is shown and that section is built; without one, an
                    // Optional holding null goes downstream, so onViewTypeChanged still runs and
                    // stops the chain of page requests.
                    viewType
                        ?.let { type ->
                            showLoading(value = true, fromBackgroundThread = true)
                            feedinteractor.createPresets(type)
                                .subscribeOn(schedulerProvider.ioScheduler)
                                .map<Optional<FeedSection?>> { Optional(it) }
                        }
                        ?: Single.just(Optional<FeedSection?>(null))
                }
                .observeOn(schedulerProvider.mainThreadScheduler)
                .doOnError(::onInitialError)
                .retry()
                .subscribe(::onViewTypeChanged, ::onInitialError)
        )

        // Only the first page is requested here; each later page is requested from
        // onViewTypeChanged.
        if (sections.isEmpty()) {
            requestNextPage()
        }
    }

    override fun attachView(view: FeedView) {
        super.attachView(view)
        // Runs on every attach, not only the first, so the feed menu item is reselected whenever a
        // view returns.
        menuController.select(NavigationMenuStore.NavigationMenuItem.FEED)
    }

    /**
     * Items that are not a FeedSection are ignored; channels open home, by-subject sections only
     * record analytics, and any other type opens a preset filter from the section's filterData.
     */
    fun onItemClick(item: Any) {
        if (item is FeedSection) {

            analytics.searchFor(
                getSectionAnalyticsName(item.viewType)
            )

            when (item.viewType) {
                FeedType.CHANNELS -> router.openHome()
                FeedType.TOP_BY_SUBJECT -> {}
                else -> router.openPresetFilter(item.filterData)
            }
        }
    }

    /**
     * The destination depends on the item's runtime type; a null name becomes an empty string in
     * the filter, and other item types do nothing.
     */
    fun onFilterItemClick(item: Any) {
        if (item is LibraryCardViewModel) {
            BaseLibraryPresenter.createScreen(item)?.let { router.navigate(it) }
        } else if (item is PublisherDTO) {
            val presetFilter = PresetFilter.forPublishingHouse(item.id, item.name ?: "")
            router.openPresetFilter(presetFilter)
        } else if (item is Subject) {
            val presetFilter = PresetFilter.forSubject(item.id.toLong(), item.name ?: "")
            router.openPresetFilter(presetFilter)
        }
    }

    fun onSubscribeClick(item: PublisherDTO) {
        if (UserTypeChecks.isGuest(userSessionData)) {
            viewState.showGuestLockedDialog()
            return
        }

        // A missing publisher id is sent as -1; unsubscribing also needs the stored subscription
        // id.
        val publisherId = item.id ?: -1L
        if (item.isSubscribe)
            unsubscribeFromPublisher(publisherId, item.subscriptionId)
        else
            subscribeToPublisher(publisherId)
    }

    /**
     * Clearing the list first makes the next request start from an empty list, so nextType gets
     * null.
     */
    fun refresh() {
        sections.clear()
        requestNextPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * The action value is not read; any update reloads the channels section.
     */
    private fun onSubscriptionStatusUpdate(action: ChannelsAction) {
        // Reload the channels section
        loadFeedItems()
    }

    fun selectViewType(viewType: FeedType) {
        viewTypeSubject.onNext(viewType)
    }

    fun requestNextPage() {
        refreshSubject.onNext(Unit)
    }

    /**
     * A null section adds nothing and requests no further page, which is how the page chain ends.
     */
    private fun onViewTypeChanged(optionalSection: Optional<FeedSection?>) {
        showLoading(value = false, fromBackgroundThread = true)

        val section = optionalSection.value
        if (section != null) {
            sections.add(section)
            viewState.showFeedItems(sections.toList())

            requestNextPage()
        }
        isLoading = false
    }

    /**
     * For a no-internet error the info is shown as is only when no section was loaded (the caller
     * passes sections.isEmpty()); otherwise the flag is cleared. Other errors show the empty state.
     */
    private fun showLoadError(error: Throwable, fromBackground: Boolean) {
        val errorInfo = errorMessageFactory.toErrorInfo(error)
        if (errorInfo.internetAbsent) {
            viewState.showErrorInfo(
                if (fromBackground) errorInfo else errorInfo.copy(internetAbsent = false)
            )
        } else {
            viewState.showEmptyState()
        }
    }

    /**
     * Rebuilds only the channels section: copies the list, swaps the first CHANNELS entry and
     * republishes; if no channels section is loaded, the new one is dropped.
     */
    private fun loadFeedItems() {
        compositeDisposable.add(
            feedinteractor
                .createPresets(FeedType.CHANNELS)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe({ section ->
                    val currentSections = sections
                        .map { it.copy() }
                        .toMutableList()
                    val index = currentSections.indexOfFirst { it.viewType == FeedType.CHANNELS }
                    if (index != -1) {
                        currentSections[index] = section
                        sections.clear()
                        sections.addAll(currentSections)
                        viewState.showFeedItems(sections.toList())
                    }
                }, { error ->
                    AppLogger.error("Error reload channels section", error, "APP_TAG")
                })
        )
    }

    /**
     * The when covers every FeedType, so a new type will not compile until it gets an analytics
     * name here.
     */
    private fun getSectionAnalyticsName(viewType: FeedType): String =
        when (viewType) {
            FeedType.CHANNELS -> "channels"
            FeedType.TOP_BY_SUBJECT -> "materials_by_subject"
            FeedType.POPULAR -> "popular_materials"
            FeedType.HIGH_RATING -> "high_rating_materials"
            FeedType.NEW_MATERIALS -> "newest_materials"
            FeedType.VIDEO_LESSON -> "video_lessons"
            FeedType.VIDEO -> "video"
            FeedType.TOP_APPS -> "top_apps"
            FeedType.TOP_BOOKS -> "top_books"
            FeedType.MANUAL_BOOK -> "manual_books"
            FeedType.TOP_TEXTBOOK -> "popular_schoolbooks"
        }

    /**
     * Background calls go through the main-thread scheduler and switch the refresh indicator;
     * other calls switch the loading view directly.
     */
    private fun showLoading(value: Boolean, fromBackgroundThread: Boolean) {
        if (fromBackgroundThread) {
            schedulerProvider.mainThreadScheduler.scheduleDirect {
                showLoadingState(value)
            }
        } else {
            when {
                value -> viewState.showLoading()
                else -> viewState.hideLoading()
            }
        }
    }

    private fun showLoadingState(value: Boolean) = viewState.setRefreshing(value)

    private fun showError(error: Throwable, fromBackgroundThread: Boolean) {
        schedulerProvider.mainThreadScheduler.scheduleDirect {
            showLoadError(error, fromBackgroundThread)
        }
    }

    /**
     * The no-internet variant of the error is kept only while no section has been loaded.
     */
    private fun onInitialError(error: Throwable) {
        showLoading(value = false, fromBackgroundThread = true)
        showError(error, sections.isEmpty())
        isLoading = false
    }

    /**
     * Both outcomes only end a progress state on the view.
     */
    private fun subscribeToPublisher(publisherId: Long) {
        compositeDisposable.add(
            channelsInteractor
                .getSubscription(publisherId)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(::onSubscribeSuccess, ::onSubscribeError)
        )
    }

    private fun unsubscribeFromPublisher(publisherId: Long, subscriptionId: Long) {
        compositeDisposable.add(
            channelsInteractor
                .changeSubscription(publisherId, subscriptionId)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(::onUnsubscribeSuccess, ::onUnsubscribeError)
        )
    }

    private fun onSubscribeSuccess(response: SubscriptionDTO) = viewState.hideLoading()

    private fun onSubscribeError(error: Throwable?) = viewState.showSubscribeError()

    private fun onUnsubscribeSuccess() = viewState.hideLoading()

    private fun onUnsubscribeError(error: Throwable?) = viewState.showUnsubscribeError()

}
