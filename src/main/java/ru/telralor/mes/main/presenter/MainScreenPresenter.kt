/*
 * Drives a Moxy MVP main screen. On first attach it wires up download callbacks, notification
 * messages, textbook updates, onboarding and poll checks, menu selection, app-update state and the
 * chat client, and on destroy it tears them down. Every Rx subscription goes into one
 * CompositeDisposable that onDestroy clears, and results are observed on the main scheduler before they
 * reach viewState. Downloads of purchased textbook components are resumed at start and again after
 * the network returns, with ComponentDownloader reporting back through downloadListener. The
 * public methods forward view actions to AppRouter or AppUpdateHandler.
 */
package ru.telralor.mes.main.presenter

import android.app.Activity
import app.download.DownloadComponentListener
import app.logging.AppLogger
import app.materials4.ComponentType
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import app.notifications.NotificationMessagesViewModel
import app.state.LoadState
import app.startup.StartupCoordinator
import app.textbook.TextbookCache
import app.update.AppUpdateHandler
import app.di3.UserSessionData
import app.selection3.ChildSelectionView
import app.deeplink.DeepLinkHandler
import navigation.AppRouter
import navigation3.NavigationMenuStore
import navigation3.NavigationMenuStore.NavigationMenuItem
import schedulers.SchedulerProvider
import lesson.statistics.factory.StorageSettingsInteractor
import dependencies.ViewPoolCache
import ru.telralor.mes.api2.jabber.JClient
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.utils.ComponentDownloader
import io.reactivex.rxkotlin.addTo
import ext.rx.subscribeIgnoring
import io.reactivex.disposables.CompositeDisposable
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class MainScreenPresenter(
    private val appUpdateManager: AppUpdateHandler,
    private val interactor: StartupCoordinator,
    private val settingsInteractor: StorageSettingsInteractor,
    private val router: AppRouter,
    private val schedulerProvider: SchedulerProvider,
    private val menuController: NavigationMenuStore,
    private val userSessionData: UserSessionData,
    private val jClient: JClient,
    private val deepLinkProcessor: DeepLinkHandler,
    private val downloaderFacade: ComponentDownloader,
    private val mucCommandHandler: MUCCommandHandler,
    private val notificationMessagesInteractor: NotificationMessagesViewModel,
    private val bookProvider: TextbookCache
) : MvpPresenter<ChildSelectionView>() {

    /**
     * True until the first visible menu item is shown; it guards the one-time request to load
     * notification messages.
     */
    private var isFirstShow: Boolean = true
    private val disposables = CompositeDisposable()
    private val networkObservers = mutableListOf<NotificationObserver>()

    /**
     * Registered in onFirstViewAttach and removed in onDestroy; it is called for each finished
     * component download.
     */
    private val downloadListener = object : DownloadComponentListener {
        override fun onComponentDownloaded(component: TextbookComponent?, success: Boolean, status: DownloadStatus?) {
            // A failure caused by a lost network arms a one-shot observer that resumes all
            // purchased downloads on reconnect.
            if (!success && status === DownloadStatus.NETWORK_UNAVAILABLE) {
                subscribeToNetworkEvents()
            }
            if (success) {
                // While a deep link is being handled, the downloaded textbooks are requested
                // again; only errors are handled here and the result is ignored.
                if (deepLinkProcessor.isBusy()) {
                    val sub = interactor.loadUpdates()
                        .subscribe(
                            {}, { throwable -> AppLogger.error("Error deeplink processing loaded books", throwable, "DEEP_LINK") })
                    sub.addTo(disposables)
                }

                // The finished component is matched to its textbook by membership in the cached
                // list. A toast with the book name is shown only for GENERAL components, and
                // nothing is shown when no book or name is found.
                val book = bookProvider.getAllTextbooks().firstOrNull { it.components.contains(component) }
                if (book != null && component?.bookType == ComponentType.GENERAL) {
                    book.name?.let { viewState.showBookLoadedMessage(it) }
                }
            }
        }
    }


    /**
     * Показывает диалог с отображением доступных обновлений для учебников.
     */
    private fun showUpdateDialog(updates: Map<TextBook, List<TextbookComponent>>) {
        // An empty map, for example when every book is up to date, only logs a warning; any
        // non-empty map is posted to the router.
        if (updates.isNotEmpty()) {
            router.postUpdates(updates)
        } else {
            AppLogger.warn("Не показываем TextBookUpdateDialogFragment, т.к. updates == empty " +
                    "или sholdShow() == false", "BASES_DOWNLOADING")
        }
    }

    /**
     * Обрабатывает смену выбранного пункта меню.
     */
    private fun handleMenuItem(item: NavigationMenuItem) {
        // INVISIBLE only hides the bottom navigation; any other item shows it and selects its menu
        // item.
        if (item == NavigationMenuItem.INVISIBLE) {
            viewState.setBottomNavigationVisible(false)
        } else {
            viewState.setBottomNavigationVisible(true)
            viewState.selectMenuItem(item)
            if (isFirstShow) {
                isFirstShow = false
                notificationMessagesInteractor.requestLoad()
            }
        }
    }

    /**
     * Обрабатывает состояние обновления.
     */
    private fun handleUpdateState(state: LoadState) {
        // Only the Empty and Error states change the view; every other LoadState is ignored.
        when (state) {
            is LoadState.Empty -> viewState.showInstallUpdateDialog()
            is LoadState.Error -> viewState.showUpdateRejectedError()
            else -> {}
        }
    }

    /**
     * Обрабатывает необходимость отображения онбординга.
     */
    private fun handleOnboardingNeeded(needShow: Boolean) {
        if (needShow) {
            router.openOnboarding()
        }
    }

    private fun handleProfileNeeded(needShow: Boolean) {
        if (needShow) {
            viewState.showUserPoll()
        }
    }

    private fun subscribeToNetworkEvents() {
        val names = setOf(NotificationEvent.NETWORK_CONNECTED, NotificationEvent.LOGOUT)
        // The observer removes itself on the first event of either kind, so it fires once; LOGOUT
        // only unregisters it without reloading anything.
        val observer = object : NotificationObserver {
            override fun onNotification(event: NotificationEvent, vararg extra: Any) {
                NotificationCenter.removeObservers(this, names)
                networkObservers.remove(this)
                when (event) {
                    NotificationEvent.NETWORK_CONNECTED -> {
                        val sub = interactor.loadPurchasedComponents()
                            .observeOn(schedulerProvider.mainThreadScheduler)
                            .subscribe(
                                { downloadTextBooks(it) },
                                { e -> AppLogger.warn(
                                    "Не удалось возобновить загрузку после пропажи подключения", e,
                                    "MATERIAL_LIBRARY") }
                            )
                        sub.addTo(disposables)
                    }
                    else -> {}
                }
            }
        }
        networkObservers.add(observer)
        NotificationCenter.addObservers(observer, names)
    }

    /**
     * Results are delivered on the main scheduler, and every component of every returned book is
     * resumed; a failure is only logged.
     */
    private fun loadTextBooks() {
        val subscription = interactor.loadPurchasedComponents()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe({ downloadTextBooks(it) }, ::onLoadTextBooksError)
        subscription.addTo(disposables)
    }

    private fun onLoadTextBooksError(throwable: Throwable) {
        AppLogger.warn("Не удалось возобновить загрузку после старта приложения",
            throwable, "MATERIAL_LIBRARY")
    }

    /**
     * Возобновляет загрузку всех компонентов для каждого из списка учебников.
     */
    private fun downloadTextBooks(books: List<TextBook>) {
        // For two books with three components each, downloadComponent is called six times.
        for (book in books) {
            for (textBookComponent in book.components) {
                downloadComponent(textBookComponent, book.serverId)
            }
        }
    }

    /**
     * Запускает загрузку учебника из его компонентов.
     */
    private fun downloadComponent(
        textBookComponent: TextbookComponent?,
        textBookId: Long
    ) {
        // Null components in a book's list are skipped rather than passed to the downloader.
        if (textBookComponent != null) {
            downloaderFacade.resumeDownload(textBookComponent, textBookId, false, null)
        }
    }

    /**
     * The update itself is not inspected; any emission switches the view to its empty state.
     */
    private fun onNotificationsLoaded(notifications: Unit) {
        viewState.showNotificationMessagesDialog()
    }

    private fun handleAppUpdateError(error: Throwable) {
        viewState.showUpdateRejectedError()
    }

    private fun startJabberIfLoggedIn() {
        if (userSessionData.supportsJabber) {
            jClient.start()
        }
    }

    /**
     * The download listener is removed first so later download callbacks stop reaching this
     * presenter, then helpers are released and all subscriptions disposed.
     */
    override fun onDestroy() {
        downloaderFacade.removeListener(downloadListener)
        deepLinkProcessor.dispose()
        mucCommandHandler.destroy()
        appUpdateManager.unregisterListener()
        val names = setOf(NotificationEvent.NETWORK_CONNECTED, NotificationEvent.LOGOUT)
        networkObservers.forEach { NotificationCenter.removeObservers(it, names) }
        networkObservers.clear()
        disposables.clear()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        ViewPoolCache.releaseAll()

        // The listener is added before loadTextBooks resumes downloads, so completions of those
        // downloads are not missed.
        downloaderFacade.addListener(downloadListener)

        // Loading is shown here and hidden by whichever of the onboarding or poll checks
        // terminates first.
        viewState.showLoading()

        notificationMessagesInteractor.getDialogStream()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::onNotificationsLoaded, Throwable::printStackTrace)
            .also { it.addTo(disposables) }

        // The update check is chained on the downloaded books, and the resulting map of books to
        // updated components goes to showUpdateDialog.
        interactor.loadUpdates()
            .flatMap { interactor.updateBooks(it) }
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::showUpdateDialog, Throwable::printStackTrace)
            .also { it.addTo(disposables) }

        interactor.flushStatistics()

        // Both checks run on the computation scheduler. Errors are swallowed by the empty
        // handlers, but doOnTerminate still hides loading.
        interactor.hasOnboardingPages()
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doOnTerminate { viewState.hideLoading() }
            .subscribe(::handleOnboardingNeeded, {})
            .also { it.addTo(disposables) }

        interactor.shouldShowUserPoll()
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doOnTerminate { viewState.hideLoading() }
            .subscribe(::handleProfileNeeded, {})
            .also { it.addTo(disposables) }

        loadTextBooks()

        // Every selection, including INVISIBLE, is passed to handleMenuItem.
        menuController.observeState()
            .subscribe { handleMenuItem(it) }
            .also { it.addTo(disposables) }

        startJabberIfLoggedIn()

        appUpdateManager.getStateUpdates()
            .observeOn(schedulerProvider.mainThreadScheduler)
            .subscribe(::handleUpdateState, ::handleAppUpdateError)
            .also { it.addTo(disposables) }

        mucCommandHandler.start()
    }

    /**
     * Does nothing when updates are disabled in the storage settings; otherwise the activity is
     * passed on to checkForUpdate.
     */
    fun checkAppUpdate(starter: Activity) {
        if (settingsInteractor.isUpdatesEnabled) {
            appUpdateManager.checkForUpdate(starter)
        }
    }

    fun openProfile() {
        router.openHome()
    }

    fun openBookshelf() {
        router.goBack()
    }

    fun openNotifications() {
        router.openNewFolder()
    }

    fun openDownloads() {
        router.openDownloads()
    }

    fun openSettings() {
        router.openSettings()
    }

    fun openSearch() {
        router.openSearch()
    }

    fun openHelp() {
        router.openFilterList()
    }

    fun openContacts() {
        router.openContacts()
    }

    fun showErrorMessage() {
        viewState.showUpdateRejectedError()
    }

    fun checkForUpdates() {
        appUpdateManager.completeUpdate()
    }

    /**
     * After the URL is handed over, the downloaded textbooks are requested again with the result
     * ignored; the subscription is still kept so onDestroy disposes it.
     */
    fun handleDeepLink(url: String?) {
        deepLinkProcessor.handleLink(url)
        interactor.loadUpdates().subscribeIgnoring().also { it.addTo(disposables) }
    }

    /**
     * Behaves exactly like openBookshelf and goes back in the router.
     */
    fun openMainMenu() {
        openBookshelf()
    }
}
