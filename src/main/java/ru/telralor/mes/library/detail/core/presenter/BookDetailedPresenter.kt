/*
 * Runs the book detail screen. It loads the book together with its TextBook, then keeps the read,
 * download, update and delete controls and the progress display in step with download events for
 * that book's components. loadMaterial stores the TextBook that nearly every other method reads, so
 * most entry points return early until it is set. Download callbacks arrive through
 * ComponentListener, which is registered on first view attach and removed on destroy, and each
 * callback is filtered to this book's components. Two fields shared by the callbacks,
 * hasPendingComponents and loadedBytes, decide whether progress is measured against the whole book
 * or against the main component only.
 */
package ru.telralor.mes.library.detail.core.presenter

import app.actions.AppActions
import android.content.Context
import app.book.content.BookContentCache
import app.content.ComponentListener
import app.error.ErrorMapper
import io.reactivex.rxkotlin.addTo
import app.di.factory.TextBookInteractor
import io.reactivex.Single
import kotlin.math.roundToInt
import app.logging.AppLogger
import melsano.LrsStatisticsSender
import app.viewmodel.detail.DetailedMaterialViewModel
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import io.reactivex.disposables.CompositeDisposable
import navigation.AppRouter
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import ext.rx.zipWithDependent
import ru.telralor.mes.R
import ru.telralor.mes.book_content.epub.model.BookInfo
import ru.telralor.mes.http_downloader.DownloadStatus
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.model.BookType
import ru.telralor.mes.utils.ComponentDownloader
import ru.telralor.mes.utils.UrlHelper
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.model.book.TextbookComponent.LoadStatus
import app.analytics.screen.AnalyticsTracker
import user.roles.UserTypeChecks
import app.material.view.MaterialDetailView

/**
 * Most dependencies are only passed up to MaterialDetailedPresenter; just the ones used directly
 * in this class are kept as properties.
 */
@InjectViewState
class BookDetailedPresenter(
    context: Context,
    private val interactor: TextBookInteractor,
    private val downloaderFacade: ComponentDownloader,
    private val analytics: AppActions,
    schedulerProvider: SchedulerProvider,
    profileManager: ProfileManager,
    menuController: NavigationMenuStore,
    ratingRead: MaterialRatingSource,
    private val router: AppRouter,
    errorMessageFactory: ErrorMapper,
    private val userSessionData: UserSessionData,
    lrsStatisticsProvider: LrsStatisticsSender,
    screenViewReporter: AnalyticsTracker
) : MaterialDetailedPresenter<MaterialDetailView>(
    context,
    interactor,
    ratingRead,
    schedulerProvider,
    router,
    profileManager,
    errorMessageFactory,
    menuController,
    userSessionData,
    lrsStatisticsProvider,
    screenViewReporter,
    analytics,
), ComponentListener {

    /**
     * Assigned only in loadMaterial, so view actions and download callbacks that arrive earlier
     * check isInitialized first.
     */
    private lateinit var textBook: TextBook
    /**
     * True once extra components are downloading, paused or downloaded, or after downloadAll. It
     * switches progress and progress-hiding from the main component to the whole book.
     * updateSizeInfo recomputes it and deleteComponents clears it.
     */
    private var hasPendingComponents = false
    /**
     * Holds a sum of sizeKb values of finished components, the same unit as the progress value
     * added to it in onComponentProgress.
     */
    private var loadedBytes: Long = 0
    /**
     * Set by collapseExtraComponents and expandExtraComponents, and passed to
     * showExtraComponents.
     */
    private var extraComponentsCollapsed = false

    /**
     * Статусы компонента, при которых он скачивается или стоит на паузе
     */
    private val loadingStates = arrayListOf(
        LoadStatus.LOADING, LoadStatus.RELOADING, LoadStatus.PAUSED, LoadStatus.PAUSED_RELOADING
    )
    /**
     * Collects the save subscriptions made in saveLoadedBook and is disposed in onDestroy.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Component callbacks reach this presenter only between this registration and the removal
        // in onDestroy.
        downloaderFacade.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        downloaderFacade.removeListener(this)
        disposables.dispose()
    }

    override fun typeName(): String = "Book"

    /**
     * The pair's second value is kept in textBook as a side effect, and only the first value, the
     * book material, goes downstream.
     */
    override fun loadMaterial(bookId: Long): Single<out DetailedMaterial> =
        interactor.getBook(bookId)
            .zipWithDependent { interactor.loadTextBook(it) }
            .doOnSuccess { textBook = it.second }
            .map { it.first }

    /**
     * updateSizeInfo runs before showComponentsSize and updateControls, because it recomputes
     * hasPendingComponents and loadedBytes, which updateControls reads.
     */
    override fun onMaterialLoaded(material: DetailedMaterialViewModel) {
        super.onMaterialLoaded(material)

        updateTitle(material.isBookTypeFive)
        updateSizeInfo()
        showComponentsSize()
        updateControls()
        // Sharing is offered only to non-guest users viewing their own material.
        updateShareAvailability(
            !UserTypeChecks.isGuest(userSessionData) && material.ownMaterial,
        )
    }

    override fun onComponentChanged(component: TextbookComponent?) {
        // Events for components of other books are ignored, as in every listener callback below.
        if (!containsComponent(component)) return

        updateControls()
        viewState.showProgress()
    }

    override fun onComponentDownloaded(
        component: TextbookComponent?,
        success: Boolean,
        status: DownloadStatus?,
    ) {
        if (!containsComponent(component)) return

        updateControls()

        val book = textBook

        // With extras pending, progress hides only when every component is downloaded; otherwise
        // the main component finishing is enough.
        if (hasPendingComponents && book.components.all { it.isLoaded() }) {
            viewState.hideProgress()
        } else if (!hasPendingComponents && book.findMainComponent()?.isLoaded() == true) {
            viewState.hideProgress()
        }

        if (success) {
            // A null component adds 0. The running total is the base that later progress events
            // add their value to.
            loadedBytes += component?.sizeKb ?: 0L
            updateSizeInfo()
        } else {
            val errorMessage =
                "В процессе загрузки компонента произошла ошибка: " +
                ComponentDownloader.getStatusText(status)
            viewState.showError(errorMessage)
        }
    }

    override fun onComponentProgress(
        component: TextbookComponent,
        progress: Int,
        status: DownloadStatus,
    ) {
        if (!containsComponent(component)) return

        // A progress event means the download is running again, so any earlier error is cleared.
        viewState.hideError()
        updateControls()

        val book = textBook
        // The denominator is the whole book's downloadSize when extras are pending, and otherwise
        // the main component's sizeKb; 0 if unknown.
        val size = (if (hasPendingComponents) book.downloadSize
        else book.findMainComponent()?.sizeKb) ?: 0L

        // Example: loadedBytes 2048, progress 1024 and size 8192 give 37.5%, then 3 and 8 after
        // dividing by 1024 and rounding. A size of 0 gives 0% and a total of 0 instead of dividing
        // by zero.
        val percentProgress = if (size != 0L) {
            (loadedBytes + progress) * 100f / size
        } else {
            0f
        }

        val downloadedMb = (loadedBytes + progress) / 1024f
        val totalMb = if (size != 0L) size / 1024f else 0f
        viewState.updateDownloadProgress(
            downloadedMb.roundToInt(),
            totalMb.roundToInt(),
            percentProgress,
            status == DownloadStatus.FILE_POST_PROCESSING,
        )
    }

    override fun onComponentClosed(component: TextbookComponent?) {
        if (!containsComponent(component)) return

        updateControls()
    }

    override fun onComponentFocused(component: TextbookComponent?) {
        if (!containsComponent(component)) return

        updateControls()
        viewState.hideProgress()
    }

    override fun onComponentSelected(component: TextbookComponent?) {
        if (!containsComponent(component)) return

        updateControls()
    }

    /**
     * With a publisher the web reader opens. With a loaded main component, custom books open
     * BookInfo and other books go through openBook. Otherwise the user is asked to choose a read
     * mode.
     */
    fun onReadClick() {
        if (!::textBook.isInitialized) return
        // handleTextbookPromo returns true after it has shown the locked message, which ends the
        // action.
        if (handleTextbookPromo()) return

        analytics.startItem(materialId())

        val book = textBook
        when {
            book.hasPublisher() -> openWebReader()
            isTextbookReady -> {
                if (book.isCustom()) {
                    router.openBookInfo(BookInfo.fromBook(book))
                } else {
                    openBook()
                }
            }

            else -> viewState.showReadModeChooser()
        }
    }

    fun onMainButtonClick(loadedTextbook: Boolean) {
        if (loadedTextbook) loadBook() else openWebReader()
    }

    /**
     * Сохраняет книгу и запускает скачивание основного компонента
     */
    fun loadBook() {
        // Nothing is downloaded unless saveLoadedBook succeeds.
        if (!::textBook.isInitialized) return
        if (handleTextbookPromo()) return

        saveLoadedBook {
            downloadComponent(textBook.findMainComponent())
        }
    }

    fun downloadAll() {
        if (!::textBook.isInitialized) return
        if (handleTextbookPromo()) return

        saveLoadedBook {
            hasPendingComponents = true

            val book = textBook
            // Components that are already loading or paused are skipped, so downloads already
            // under way are not started again.
            book.components.filter { !it.isLoaded() && it.status !in loadingStates }
                .forEach { downloadComponent(it) }

            updateControls()
        }
    }

    /**
     * Clears the progress state, then calls startDownload on every component. An empty component
     * list is logged and reported to the view.
     */
    fun deleteComponents() {
        if (!::textBook.isInitialized) return
        val book = textBook

        hasPendingComponents = false
        loadedBytes = 0
        viewState.updateDownloadProgress(0, 0, 0F, false)

        if (book.components.isEmpty()) {
            AppLogger.warn("No components in textBook = $book", Throwable(), "MATERIAL_LIBRARY")
            viewState.showNoComponent()
        }
        book.components.forEach { downloaderFacade.startDownload(it) }
    }

    /**
     * Collapses the extras block and redraws the extras size with the new flag;
     * expandExtraComponents does the reverse.
     */
    fun collapseExtraComponents() {
        this.extraComponentsCollapsed = true
        viewState.collapseExtraComponents()
        showComponentsSize()
    }

    fun expandExtraComponents() {
        this.extraComponentsCollapsed = false
        viewState.expandExtraComponents()
        showComponentsSize()
    }

    private fun openWebReader() {
        if (!::textBook.isInitialized) return
        val book = textBook
        // Path choice: a publisher book uses launchUrl or publisher. A custom book uses launchUrl
        // or an eplayer path built from serverId and status. Other books use a player3 path built
        // from the main component. A null result stops without opening anything.
        val participant = when {
            book.hasPublisher() -> {
                currentMaterial()?.launchUrl ?: book.publisher
            }

            book.isCustom() -> {
                currentMaterial()?.launchUrl
                    ?: ("eplayer/books/" + book.serverId + "/versions/" + book.status + "/")
            }

            else -> {
                book.findMainComponent()?.run {
                    "player3/books/" + BookContentCache.formatId(baseId) +
                        "." +
                        getParsedVersion() +
                        "/landing"
                }
            }
        } ?: return

        val url = UrlHelper.resolveUrl(participant, false)
        viewState.openFiction(
            url,
            book.hasPublisher(),
        )
    }

    private fun showComponentsSize() {
        if (!::textBook.isInitialized) return
        val book = textBook

        // A book with one component or none has no extras to size.
        if (book.components.size <= 1) return
        val mainComponent = book.findMainComponent()
        // Sums every non-main component. For example, extras of 1024 and 2048 give 3072, shown as
        // "3 мб"; a sum of 0 shows nothing.
        val sizeKb = book.components.filterNot { it == mainComponent }
            .sumOf { it.sizeKb }
        if (sizeKb > 0) {
            viewState.showExtraComponents(formatSize(sizeKb), extraComponentsCollapsed)
        }
    }

    /**
     * 0 becomes "Неизвестно". Other values are sizeKb/1024 rounded to whole units, so 1536 gives
     * "2 мб".
     */
    private fun formatSize(sizeKb: Long): String =
        if (sizeKb == 0L) {
            "Неизвестно"
        } else {
            String.format(
                "%.0f мб",
                sizeKb.toFloat() / 1024,
            )
        }

    /**
     * Null when the material is not a BookDTO, in which case saveLoadedBook does nothing.
     */
    private fun getBookDto(): BookDTO? =
        currentMaterial() as? BookDTO

    /**
     * Requires textBook to be set; every caller checks first. Only TEXTBOOK-type books are locked,
     * and only for guests or content developers.
     */
    private fun handleTextbookPromo(): Boolean {
        val book = textBook
        if (book.type == BookType.TEXTBOOK &&
            UserTypeChecks.isGuestOrContentDeveloper(userSessionData)
        ) {
            viewState.showTextbookLockedMessage(
                UserTypeChecks.isGuestOrContentDeveloper(
                    userSessionData,
                ),
            )
            return true
        }
        return false
    }

    private fun downloadComponent(component: TextbookComponent?) {
        if (!::textBook.isInitialized) return

        if (component == null) {
            viewState.showNoComponent()
            return
        }

        // A loaded component is restarted and a paused one is resumed. Anything else, including a
        // null status, is reloaded.
        val status = component.status
        if (status?.isLoaded == true) {
            downloaderFacade.restartLoad(component, materialId())
        } else if (status?.isOneOfPaused == true) {
            downloaderFacade.resumeDownload(
                component,
                materialId(),
                false,
                null,
            )
        } else {
            downloaderFacade.reloadComponent(component, materialId())
        }
    }

    /**
     * Shows the download state, then saves the book with the non-null formattedIds of its
     * components. loadAction runs only when the save succeeds.
     */
    private fun saveLoadedBook(loadAction: () -> Unit) {
        val dto = getBookDto() ?: return

        viewState.hidePlayDownloadAndDeleteButtons()

        val book = textBook
        interactor.enqueueDownload(
            dto,
            book.components.mapNotNull { it.formattedId },
        )
            .observeOn(schedulers().mainThreadScheduler)
            .subscribe({ loadAction() }) { error ->
                AppLogger.warn("Failed to save book $book", error, "MATERIAL_LIBRARY")
                updateControls()
                viewState.showError("Не удалось сохранить книгу для загрузки")
            }
            .addTo(disposables)
    }

    private fun openBook() {
        if (!::textBook.isInitialized) return
        val book = textBook

        // A book without a main component cannot be opened, so the case is logged and reported
        // instead.
        if (book.findMainComponent() == null) {
            AppLogger.warn(
                "main component is null!!! textbook: $book",
                Throwable(),
                "MATERIAL_LIBRARY",
            )
            viewState.showNoComponent()
            return
        }

        // An already loaded main component opens directly; otherwise it is saved and downloaded
        // first.
        if (book.hasLoadedMainComponent()) {
            viewState.openDatf(book)
        } else {
            loadBook()
        }
    }

    /**
     * Components are matched by formattedId, not by identity, so a fresh instance of the same
     * component still counts. The result is false before textBook is set.
     */
    private fun containsComponent(component: TextbookComponent?): Boolean {
        if (!::textBook.isInitialized) return false
        val book = textBook
        return book.components.map { it.formattedId }.contains(component?.formattedId)
    }

    /**
     * True only while extras are pending and at least one component is still loading or paused.
     */
    private fun hasRemainingComponents(): Boolean {
        if (!::textBook.isInitialized) return false
        val book = textBook
        return hasPendingComponents && book.components.any { it.status in loadingStates }
    }

    /**
     * With no extras pending this is always true; otherwise every component must report isLoaded.
     */
    private fun areAllComponentsLoaded(): Boolean {
        if (!::textBook.isInitialized) return false
        val book = textBook
        return !hasPendingComponents || book.components.all { it.status?.isLoaded == true }
    }

    private val isTextbookReady: Boolean
        get() = ::textBook.isInitialized && textBook.hasLoadedMainComponent()

    fun confirmDelete() {
        // Tells the view whether the book has more than one component.
        viewState.confirmDelete(textBook.components.size > 1)
    }

    private fun updateControls() {
        if (!::textBook.isInitialized) return

        // Precedence: the update state wins, then publisher books, then the main component's
        // state.
        if (isUpdateAvailable(textBook)) {
            viewState.enableUpdate()
        } else if (textBook.hasPublisher()) {
            viewState.enableReadBook()
            viewState.showPlayButton()
        } else {
            val mainComponent = textBook.findMainComponent()
            when {
                mainComponent == null -> viewState.showNoComponent()
                isLoadedTextbook -> {
                    viewState.enableReadBook()
                    viewState.enableDelete()

                    // A loaded book with several components and nothing pending shows the button
                    // that loads the extras. Otherwise it is hidden once all components are loaded.
                    if (textBook.components.size > 1 && !hasPendingComponents) {
                        viewState.showLoadComponents()
                    } else if (areAllComponentsLoaded()) {
                        viewState.hideLoadComponents()
                    }
                }

                else -> {
                    // The play, download and delete buttons are hidden while the main component is
                    // loading or paused.
                    val mainComponentLoading = mainComponent.status in loadingStates
                    val extrasLoading = hasRemainingComponents()

                    if (mainComponentLoading) {
                        viewState.hidePlayDownloadAndDeleteButtons()
                    } else {
                        viewState.showDownload()
                    }

                    if (extrasLoading) {
                        viewState.hideLoadComponents()
                    } else {
                        viewState.showLoadComponents()
                    }
                }
            }
        }
    }

    /**
     * True for a favorite book with at least one LOADED component whose isUpToDate(true) is false,
     * which enables the update control.
     */
    private fun isUpdateAvailable(textBook: TextBook): Boolean =
        textBook.isFavorite &&
            textBook.any { it.status == LoadStatus.LOADED && !it.isUpToDate(true) }

    private val isLoadedTextbook: Boolean
        get() = isTextbookReady && areAllComponentsLoaded()

    private fun updateSizeInfo() {
        if (!::textBook.isInitialized) return
        val book = textBook

        val mainComponent = book.findMainComponent()
        // Only non-main components count, so a book whose main component alone is loading leaves
        // this false.
        hasPendingComponents = book.components
            .filterNot { it == mainComponent }
            .any { it.status in loadingStates || it.isLoaded() }
        // Example: downloaded components of 4096 and 1024 give a loadedBytes of 5120.
        loadedBytes = book.components
            .filter { it.isLoaded() }
            .sumOf { it.sizeKb }

        when {
            // Any active component shows progress. Otherwise a loaded main component reports its
            // size divided by 1024, or 0 when unknown.
            book.components.any { it.status in loadingStates } -> viewState.showProgress()
            book.hasLoadedMainComponent() -> viewState.showProgressValue(
                book.findMainComponent()?.sizeKb?.toFloat()?.div(1024) ?: 0f,
            )
        }
    }

    private fun updateShareAvailability(isShown: Boolean) {
        viewState.setBookContentsShown(isShown)
    }

    private fun updateTitle(isBookTypeFive: Boolean) {
        val titleRes =
            if (isBookTypeFive) {
                R.string.fiction_contents
            } else {
                R.string.book_contents
            }

        viewState.updateBookContentsTitle(titleRes)
    }

    companion object
}
