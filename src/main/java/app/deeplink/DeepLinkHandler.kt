/*
 * Parses a deep-link string with regular expressions and routes it. Lesson links load a lesson
 * template and launch it. Material and app-material links open screens through the router.
 * Textbook paragraph links run through a small state machine spread over several calls: handleLink
 * stores the parsed parameters and sets a waiting state, then each onBooksLoaded call queues a
 * check on the QueueHandler. That check either opens the paragraph from an already loaded book or
 * starts a download and waits for a later onBooksLoaded. state and paragraphParams are shared
 * across these calls, and every Rx subscription is held in one CompositeDisposable that dispose
 * releases.
 */
package app.deeplink

import app.book.content.BookContentCache
import app.textbook.TextbookCache
import lesson.conduction.GalriViaManager
import book.contributor.ContentType2
import app.di.factory.TextBookInteractor
import io.reactivex.disposables.CompositeDisposable
import java.util.regex.Matcher
import java.util.regex.Pattern
import lesson.launch.LessonLauncher
import app.logging.AppLogger
import material.repository.MaterialRepository
import navigation.AppRouter
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import provider.LessonRepository
import ru.telralor.mes.BookParagraph
import ru.telralor.mes.api2.jabber.QueueHandler
import ru.telralor.mes.library.core.repository.model.getAtomicContentType
import ru.telralor.mes.utils.ComponentDownloader
import schedulers.SchedulerProvider
import app.model.book.TextBook

class DeepLinkHandler(
    private val bookProvider: TextbookCache,
    private val downloaderFacade: ComponentDownloader,
    private val lmsRepository: LessonRepository,
    private val materialDetailedInteractor: TextBookInteractor,
    private val materialsRepository: MaterialRepository,
    private val startLessonController: LessonLauncher,
    private val handler: QueueHandler,
    private val schedulerProvider: SchedulerProvider,
    private val galriViaManager: GalriViaManager,
    private val router: AppRouter
) {

    /**
     * Groups taken from a player link. ebookIdAsLong is the value that findLoadedBook compares
     * against component baseId.
     */
    private data class ParagraphParams(
        val ebookId: String?,
        val ebookIdAsLong: Long?,
        val version: String?,
        val paragraphPath: String?
    )

    /**
     * Состояние обработки.
     */
    enum class DeepLinkState {
        /**
         * Начальное состояние
         */
        INITIAL,

        /**
         * Начало обработки diplink-ссылки
         */
        START_PROCESSING,

        /**
         * Ожидание первичной проверки локально загруженных книг, если книга уже загружена и нужно показать определенный параграф
         */
        WAITING_FOR_LOADED_BOOKS_FIRST_CHECK,

        /**
         * Требуется загрузить книгу по параметрам deeplink-ссылки
         */
        WAITING_FOR_BOOK_DOWNLOAD,

        /**
         * Обработка deeplink-ссылки завершена
         */
        PROCESSED,
    }

    /**
     * matches() must cover the whole string, hence the leading and trailing .*; for example
     * ".../composer2/lesson/123/view?x=1" gives group 1 = "123".
     */
    private val lessonLinkPattern = Pattern.compile(".*composer2/lesson/(\\d+)/view.*")
    /**
     * Group 2 is the book id, group 3 the version and group 4 the paragraph path; group 1 is not
     * read. Group 2 cannot contain a dot, so the first dot ends it:
     * "player2/books/AB12.1.0/articles/3.4" gives "AB12", "1.0", "3.4".
     */
    private val playerLinkPattern =
        Pattern.compile(".*player(\\d+)/books/([\\dA-Z]+)\\.([.\\d]+)/articles/([.\\d]+).*")
    /**
     * Broad check only; handleMaterialLink picks the concrete kind, and a material_view link
     * matching none of the sub-patterns opens nothing but is still marked PROCESSED.
     */
    private val materialViewPattern = Pattern.compile(".*material_view/.*")
    private val atomicMaterialPattern = Pattern.compile(".*material_view/atomic_objects/(\\d+).*")
    private val bookMaterialPattern = Pattern.compile(".*material_view/books/(\\d+).*")
    private val composedMaterialPattern =
        Pattern.compile(".*material_view/composed_documents/(\\d+).*")
    private val appMaterialPattern = Pattern.compile(".*material/app/(\\d+).*")
    private val lessonTemplatePattern = Pattern.compile(".*material_view/lesson_templates/(\\d+).*")
    private val testMaterialPattern =
        Pattern.compile(".*material_view/test_specifications/(\\d+).*")

    /**
     * Read by isBusy and by the queued check in onBooksLoaded; written by every branch of the
     * flow.
     */
    private var state: DeepLinkState = DeepLinkState.INITIAL
    private var paragraphParams: ParagraphParams? = null
    private val disposables = CompositeDisposable()

    fun dispose() {
        disposables.dispose()
    }

    /**
     * The result of handler.post is passed through unchanged, so it becomes the return value of
     * onBooksLoaded.
     */
    private fun postAction(action: () -> Unit) = handler.post {
        action()
    }

    /**
     * A null link returns before state is touched. The branches are tried in order, so a link
     * matching several patterns takes the first.
     */
    fun handleLink(link: String?) {
        if (link == null) {
            return
        }

        state = DeepLinkState.START_PROCESSING
        // Runs for every non-null link, including links that later fail to parse.
        galriViaManager.collapsePreviews()

        val lessonMatcher = lessonLinkPattern.matcher(link)
        val paragraphMatcher = playerLinkPattern.matcher(link)
        val materialMatcher = materialViewPattern.matcher(link)
        val appMaterialMatcher = appMaterialPattern.matcher(link)

        if (lessonMatcher.matches()) {
            val lessonId = lessonMatcher.group(1)
                ?.toInt()

            // State stays START_PROCESSING until the lesson subscription ends and its doFinally
            // marks it PROCESSED.
            launchLesson(lessonId)
        } else if (paragraphMatcher.matches()) {
            val docIdFull = paragraphMatcher.group(2)
            paragraphParams =
                ParagraphParams(
                    docIdFull,
                    BookContentCache.parseHexId(docIdFull),
                    paragraphMatcher.group(3),
                    paragraphMatcher.group(4)
                )
            // Nothing is opened here; the paragraph is opened or downloaded only when
            // onBooksLoaded is called afterwards.
            logInfo("Ожидаем первичной обработки скачаных книг для открытия параграфа")
            state = DeepLinkState.WAITING_FOR_LOADED_BOOKS_FIRST_CHECK
        } else if (materialMatcher.matches()) {
            handleMaterialLink(link)
            state = DeepLinkState.PROCESSED
        } else if (appMaterialMatcher.matches()) {
            // Parse failures are logged inside withLongGroup, so this branch always ends as
            // PROCESSED.
            appMaterialMatcher.withLongGroup(1) {
                router.openLesson(it)
            }

            state = DeepLinkState.PROCESSED
        } else {
            logError("Не удалось распарсить deeplink-ссылку", null)
            state = DeepLinkState.PROCESSED
        }
    }

    /**
     * True while a link is in START_PROCESSING or one of the two waiting states.
     */
    fun isBusy(): Boolean {
        return state != DeepLinkState.INITIAL && state != DeepLinkState.PROCESSED
    }

    /**
     * Пытаемся обработать deeplink как можно скорее после загрузки справочника загруженных книг
     */
    fun onBooksLoaded(loadedItems: List<TextBook>): Boolean {
        // The action runs later on the handler, so it reads state and paragraphParams as they are
        // at that time, not at call time.
        val loadedBookCheckAction = {
            when (state) {
                // First check: open the paragraph from a loaded book, otherwise start a download,
                // which moves state to WAITING_FOR_BOOK_DOWNLOAD.
                DeepLinkState.WAITING_FOR_LOADED_BOOKS_FIRST_CHECK -> {
                    val foundedBookOrNull: TextBook? = loadedItems.findLoadedBook()

                    if (foundedBookOrNull != null) {
                        openParagraph(foundedBookOrNull.id)
                    } else {
                        loadBook()
                    }
                }
                // A download was already started, so a missing book is not retried; the handler
                // just waits for another onBooksLoaded.
                DeepLinkState.WAITING_FOR_BOOK_DOWNLOAD -> {
                    val foundedBookOrNull: TextBook? = loadedItems.findLoadedBook()

                    if (foundedBookOrNull != null) {
                        openParagraph(foundedBookOrNull.id)
                    }
                }
                else -> {
                    // Any other state, including PROCESSED after a paragraph was opened, is reset
                    // so that isBusy turns false.
                    state = DeepLinkState.INITIAL
                }
            }
        }

        return postAction(loadedBookCheckAction)
    }

    /**
     * Returns the first book that has any component whose baseId equals the parsed ebookIdAsLong.
     * It relies on paragraphParams being set, which holds because the waiting states are entered
     * only after it is assigned.
     */
    private fun List<TextBook>.findLoadedBook(): TextBook? {
        return find {
            it.components.any { component ->
                component.baseId == paragraphParams!!.ebookIdAsLong
            }
        }
    }

    private fun loadBook() {
        // Without parameters, the method returns and leaves state as it was.
        val paragraph = paragraphParams ?: return

        logInfo("Начинаем загрузку книги ${paragraph.ebookId}:${paragraph.version}")
        state = DeepLinkState.WAITING_FOR_BOOK_DOWNLOAD

        if (paragraph.ebookId == null) {
            logError(
                    "Не удалось загрузить книгу во время обработки deeplink-ссылки",
                    Throwable()
            )
            state = DeepLinkState.PROCESSED

            return
        }

        // Picks the first version that passed moderation and has exactly the requested version
        // string; with versions [(1.0, not passed), (1.0, passed, bookId 55)] the result is 55. No
        // match, or a failed request through onErrorReturn, yields -1.
        val disposable = materialsRepository.getBookVersions(paragraph.ebookId)
                .map { bookVersions ->
                    return@map bookVersions
                            .firstOrNull {
                                it.isModerationPassed() && it.version == paragraph.version
                            }
                            ?.bookId
                            ?: -1L
                }
                .onErrorReturn {
                    return@onErrorReturn -1L
                }
                .observeOn(schedulerProvider.getMainThreadScheduler())
                .subscribe({ materialId: Long ->
                    logInfo("Запросили mateiralId $materialId для книги")

                    if (materialId == -1L) {
                        logError("Не удалось загрузить книгу во время обработки deeplink-ссылки", null)
                        state = DeepLinkState.PROCESSED
                        return@subscribe
                    }

                    val bookId = paragraph.ebookId
                    val version = paragraph.version
                    // Registers the book, then asks the downloader to reload its main component.
                    // Completion is detected only through a later onBooksLoaded call while state
                    // is WAITING_FOR_BOOK_DOWNLOAD. findMainComponent must return non-null here,
                    // or !! throws.
                    val textBook = TextBook.create(bookId, version, materialId)
                    bookProvider.addTextbook(textBook)
                    val component = textBook.findMainComponent()!!
                    downloaderFacade.reloadComponent(component, materialId)
                }, {
                    logError("Не удалось загрузить книгу во время обработки deeplink-ссылки", it)

                    // Reached only for failures that onErrorReturn has not already turned into -1.
                    state = DeepLinkState.PROCESSED
                })

        disposables.add(disposable)
    }

    private fun openParagraph(textBookId: Int) {
        logInfo("Открываем параграф для textBookId=$textBookId")
        // Set before posting, so the next onBooksLoaded falls into the reset branch instead of
        // opening the paragraph again.
        state = DeepLinkState.PROCESSED
        NotificationCenter.postNotification(
                NotificationEvent.OPEN_PARAGRAPH,
                BookParagraph(textBookId, paragraphParams!!.paragraphPath)
        )
    }

    private fun launchLesson(lessonId: Int?) {
        logInfo("Запускаем урок")

        // Returns without changing state.
        if (lessonId == null) {
            logInfo("Невозможно запустить урок с lessonId = $lessonId")
            return
        }

        // doFinally marks the link PROCESSED on success, on error and on disposal alike; the
        // lesson is launched as a base template, with no group (0).
        val disposable = lmsRepository.getLessonTemplate(lessonId, true)
                .observeOn(schedulerProvider.getMainThreadScheduler())
                .doFinally { state = DeepLinkState.PROCESSED }
                .subscribe({ lessonTemplate ->
                    startLessonController.launch(
                            lessonTemplate,
                            isBaseLessonTemplate = true,
                            groupId = 0
                    )
                }, {
                    logError("Deep link launch lesson failed", it)
                })
        disposables.add(disposable)
    }

    private fun logInfo(message: String) {
        // Messages go out at debug level under the DEEP_LINK tag.
        AppLogger.debug("DEEPLINK: $message", "DEEP_LINK")
    }

    private fun handleMaterialLink(link: String) {
        val lessonMaterialMatcher = lessonTemplatePattern.matcher(link)
        val atomicMaterialMatcher = atomicMaterialPattern.matcher(link)
        val bookMaterialMatcher = bookMaterialPattern.matcher(link)
        val composedMaterialMatcher = composedMaterialPattern.matcher(link)
        val testMaterialMatcher = testMaterialPattern.matcher(link)

        // Only the first matching kind is handled. A link that matches none of these patterns
        // falls through silently.
        when {
            lessonMaterialMatcher.matches() -> {
                lessonMaterialMatcher.withLongGroup(1) {
                    router.openTask(it)
                }
            }
            atomicMaterialMatcher.matches() -> {
                atomicMaterialMatcher.withLongGroup(1) { atomicId: Long ->
                    val subscription = materialDetailedInteractor.getAtomicMaterial(atomicId)
                            .subscribeOn(schedulerProvider.getIoScheduler())
                            .observeOn(schedulerProvider.getMainThreadScheduler())
                            .subscribe(
                                    {
                                        // Content types not listed here are ignored, so nothing
                                        // opens for them.
                                        when (it.getAtomicContentType()) {
                                            ContentType2.TEST -> router.openCollection(atomicId)
                                            ContentType2.VIDEO,
                                            ContentType2.VIDEO_LESSON,
                                            ContentType2.SOUND -> router.openSection(atomicId)
                                            ContentType2.TEXT -> router.openSubjectScreen(atomicId)
                                            ContentType2.IMAGE,
                                            ContentType2.LABORATORY -> router.openNote(atomicId)
                                            ContentType2.FILE -> router.openLibraryItem(atomicId)
                                            else -> {}
                                        }
                                    },
                                    {
                                        logError("Не удалось получить атомик по id = $atomicId", it)
                                    }
                            )
                    // Added so that dispose cancels a request still in flight.
                    disposables.add(subscription)
                }
            }
            bookMaterialMatcher.matches() -> {
                bookMaterialMatcher.withLongGroup(1) {
                    router.openTest(it)
                }
            }
            composedMaterialMatcher.matches() -> {
                composedMaterialMatcher.withLongGroup(1) {
                    router.openTopic(it)
                }
            }
            testMaterialMatcher.matches() -> {
                testMaterialMatcher.withLongGroup(1) {
                    router.openRecord(it)
                }
            }
        }
    }

    private fun logError(message: String, error: Throwable?) {
        // The two AppLogger.error overloads are chosen by whether a throwable is present.
        if (error == null) {
            AppLogger.error("DEEPLINK: $message", "DEEP_LINK")
        } else {
            AppLogger.error("DEEPLINK: $message", error, "DEEP_LINK")
        }
    }

    /**
     * Runs action with the group parsed as Long. A null group or a failing toLong, such as a
     * 20-digit value overflowing Long, is logged instead of thrown. Because the catch wraps action
     * too, exceptions from the router calls are also logged and swallowed.
     */
    private fun Matcher.withLongGroup(groupIndex: Int, action: (Long) -> Unit) {
        try {
            val value = group(groupIndex)
            if (value != null) {
                action(value.toLong())
            } else {
                logError("Не удалось получить значение из matcher $this", null)
            }
        } catch (error: Throwable) {
            logError("Не удалось получить значение из matcher $this", error)
        }
    }
}
