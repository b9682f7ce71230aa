/*
 * Runs startup work and answers startup questions. Building the coordinator starts the data
 * migration and the loaded-books download. Its methods build TextBook lists from downloaded data,
 * fetch base updates once per session, and decide whether onboarding or the user poll should
 * appear. Downloaded data is filtered by the user's type, joined with all loaded components, and
 * built by the TextBookFactory functions. Poll state is read from SharedPreferences under keys scoped by poll
 * id.
 */
package app.startup

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.book.buildTextBooks
import app.book.isBookAvailable
import app.book.isVersionAvailable
import app.content3.ProfileManager
import app.data.repository.LoadedBookComponentRepository
import app.deeplink.DeepLinkHandler
import app.di3.UserSessionData
import app.pelvavik.PelvaVikDownloader
import app.logging.AppLogger
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.onboarding2.OnBoardingRepository
import app.optional.Optional
import app.poll.withPollId
import app.textbook.TextbookCache
import io.reactivex.Single
import melsano.LrsStatisticsSender
import material.repository.MaterialRepository
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.utils.ComponentDownloader
import updates.GarteTixUseCase

class StartupCoordinator(private val baseUpdateReceiver: GarteTixUseCase,
    private val profileManager: ProfileManager,
    private val bookProvider: TextbookCache,
    private val preferences: SharedPreferences,
    private val lrsStatisticsProvider: LrsStatisticsSender,
    private val remoteConfigManager: OnBoardingRepository,
    private val downloadsInteractor: PelvaVikDownloader,
    private val materialsRepository: MaterialRepository,
    private val downloaderFacade: ComponentDownloader,
    private val deepLinkProcessor: DeepLinkHandler, private val userSessionData: UserSessionData,
    private val loadedBookComponentRepository: LoadedBookComponentRepository,
    private val migrationInteractor: DataMigrationManager) {

    /**
     * Passes freshly built books, in this order, to the material repository, the component
     * downloader, the deep link handler and the textbook cache.
     */
    private fun applyPelvaVik(books: List<TextBook>) {
        materialsRepository.saveBooks(books)
        downloaderFacade.resumeLoadingBooks(books)
        deepLinkProcessor.onBooksLoaded(books)
        bookProvider.addTextbooks(books)
    }

    fun hasOnboardingPages(): Single<Boolean> =
        remoteConfigManager.getOnBoarding().map { it.pageList.isNotEmpty() }

    /**
     * Poll info is requested only after onboarding is completed. Before that an empty Optional is
     * used, which maps to false.
     */
    fun shouldShowUserPoll(): Single<Boolean> =
        remoteConfigManager.getOnBoardingCompleted()
            .flatMap { completed ->
                if (completed) {
                    remoteConfigManager.getUserPollInfo()
                } else {
                    Single.just(Optional(null))
                }
            }
            .map { optional ->
                val info = optional.value
                if (info == null) {
                    false
                } else {
                    val viewed = preferences.getBoolean(info.withPollId("showed_user_poll"), false)
                    val lastShown = preferences.getLong(info.withPollId("last_show_user_poll"), 0L)
                    val currentTime = System.currentTimeMillis()
                    // Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
                    val pollFrequencyMillis = 2L * 24 * 60 * 60 * 1000

                    // The poll is shown only if it was never viewed and two days have passed since
                    // its last showing. A missing lastShown reads as 0, so the wait is counted
                    // from the epoch.
                    currentTime >= lastShown + pollFrequencyMillis && !viewed
                }
            }

    fun loadUpdates(): Single<List<TextBook>> =
        downloadsInteractor.observeDownloadedBooks()
            .map { data ->
                val books = data.first.filter { it.isVersionAvailable(userSessionData.type) }
                val book = data.second.filter { it.isBookAvailable(userSessionData.type) }
                books to book
            }
            .flatMap { pair ->
                loadedBookComponentRepository.getAllComponents().map { components -> Pair(pair, components) }
            }
            .map { (pair, components) ->
                pair.buildTextBooks(loadedBookComponents = components)
            }
            .doOnSuccess(::applyPelvaVik)

    /**
     * Requests base updates only once per session. If sessionData is null or its enabled flag
     * (bases already updated) is set, an empty map is returned without a request. Otherwise the
     * updates become a component map per book, and the doOnSuccess lambda sets the flag.
     */
    fun updateBooks(books: List<TextBook>): Single<Map<TextBook, List<TextbookComponent>>> =
        profileManager.sessionData?.takeIf { !it.enabled }?.let { contact ->
            baseUpdateReceiver.getGarteTix(books)
                .map(DefaultLoadingComponentsData::getMapFromUpdates)
                .doOnSuccess { contact.enabled = true }
        } ?: Single.just(emptyMap())

    /**
     * Same pipeline as loadUpdates, but over all downloaded books. The books are built with
     * LoadStatus.LOADING and are not passed to applyPelvaVik.
     */
    fun loadPurchasedComponents(): Single<List<TextBook>> =
        downloadsInteractor.observeAllDownloadedBooks()
            .map { data ->
                val books = data.first.filter { it.isVersionAvailable(userSessionData.type) }
                val book = data.second.filter { it.isBookAvailable(userSessionData.type) }
                books to book
            }
            .flatMap { pair ->
                loadedBookComponentRepository.getAllComponents().map { components -> Pair(pair, components) }
            }
            .map { (pair, components) ->
                pair.buildTextBooks(
                    TextbookComponent.LoadStatus.LOADING,
                    components
                )
            }

    @SuppressLint("CheckResult")
    private fun subscribeMigration() {
        // The result of subscribe is not kept, which is why the lint check is suppressed. Both outcomes
        // are only logged.
        migrationInteractor.migrate().subscribe(::onMigrationResult, ::onMigrationError)
    }

    private fun onMigrationError(e: Throwable) {
        AppLogger.error("Ошибка во время миграции", e, "MIGRATION")
    }

    private fun onMigrationResult(success: Boolean) {
        // False means a migration step returned false or threw an error. This is only logged, and
        // startup goes on.
        if (!success) {
            AppLogger.error("Миграция не выполнена", "MIGRATION")
        }
    }

    fun flushStatistics() = lrsStatisticsProvider.schedulePeriodicSending()

    init {
        // These steps run on construction and use constructor properties, which are already set at
        // this point.
        subscribeMigration()
        downloadsInteractor.startDownloadingPelvaVik()
    }
}
