/*
 * Runs an EPUB reader screen through a PagerView: it loads a book from BookRepository, sends its
 * table of contents and glossary to the view, and opens pages as file URLs with an optional
 * anchor. Every selection goes through selectItem, which pushes the entry onto a BookHistory and
 * then opens it. The history's current entry counts as the open one; next, previous and progress
 * all come from that entry's index in tocEntries. Search queries go through searchQuerySubject and
 * are matched against entry titles. onDestroy clears the book and history before calling clear() on
 * disposables.
 */
package ru.telralor.mes.book_content.epub.core.presenter

import android.content.Context
import android.widget.AbsListView.OnScrollListener
import app.logging.AppLogger
import epub.book.BookEntity
import epub.book.BookEntry
import moxy.InjectViewState
import moxy.MvpPresenter
import reader.PagerView
import reader.book.BookHistory
import reader.book.BookRepository
import lesson.statistics.factory.StorageSettingsInteractor
import navigation.AppRouter
import schedulers.SchedulerProvider
import ru.telralor.mes.R
import ru.telralor.mes.book_content.epub.model.BookInfo
import java.io.File
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

@InjectViewState
class EpubBookPresenter(
    private val context: Context,
    private val epubBookProvider: BookRepository,
    private val schedulerProvider: SchedulerProvider,
    private val settingsInteractor: StorageSettingsInteractor,
    private val mesRouter: AppRouter
) : MvpPresenter<PagerView> () {
    private val disposables = CompositeDisposable()
    /**
     * search passes every query here with onNext(), an empty string for a cleared field. The chain
     * built in subscribeSearch filters against whatever book is current at that time.
     */
    private val searchQuerySubject = BehaviorSubject.create<CharSequence>()
    /**
     * Selection history. current() is treated as the open entry everywhere in this class,
     * including progress.
     */
    private val navigator = BookHistory()
    /**
     * Null until setBook runs, and null again after onDestroy. While it is null, navigation
     * methods return early or report false.
     */
    private var currentBook: BookEntity? = null

    /**
     * Search is wired at construction, before any book is set. Until then, filtering sees an empty
     * toc.
     */
    init {
        subscribeSearch()
    }

    override fun onFirstViewAttach() {
        applySettings()
    }

    override fun onDestroy() {
        currentBook = null
        navigator.clear()
        disposables.clear()
    }

    private fun applySettings() {
        val fontAlign = settingsInteractor.contentSettingInt
        viewState.setInitialZoom(fontAlign)
    }

    fun selectItem(epubEntry: BookEntry) {
        navigator.push(epubEntry)
        openItem(epubEntry)
    }

    /**
     * With nothing open, this opens the first toc entry; otherwise it steps back one index. An
     * entry missing from the toc gives index -1 and prevIndex -2, so nothing happens.
     */
    fun goPrevious() {
        if (currentBook == null) return

        val book = currentBook!!
        val currentItem = currentItem()
        if (currentItem != null) {
            val currentIndex = book.tocEntries.indexOf(currentItem)
            val prevIndex = currentIndex - 1
            if (prevIndex < 0 || currentIndex > book.tocEntries.size) return
            selectItem(book.tocEntries[prevIndex])
        } else {
            book.tocEntries.firstOrNull()?.let { selectItem(it) }
        }
    }

    /**
     * Repeats goPrevious's checks without moving. It is true when a step back exists, or when
     * nothing is open yet and the toc has an entry.
     */
    fun hasPrevious(): Boolean {
        if (currentBook == null) return false

        val book = currentBook!!
        val currentItem = currentItem()
        if (currentItem != null) {
            val currentIndex = book.tocEntries.indexOf(currentItem)
            val prevIndex = currentIndex - 1
            if (prevIndex < 0 || currentIndex > book.tocEntries.size) return false
        } else {
            book.tocEntries.firstOrNull() ?: return false
        }

        return true
    }

    /**
     * With 5 entries and index 4 open, nextIndex 5 equals the size and nothing happens. An entry
     * missing from the toc gives index -1, so nextIndex 0 opens the first entry.
     */
    fun goNext() {
        if (currentBook == null) return

        val book = currentBook!!
        val currentItem = currentItem()
        if (currentItem != null) {
            val currentIndex = book.tocEntries.indexOf(currentItem)
            val nextIndex = currentIndex + 1
            if (nextIndex >= book.tocEntries.size) return
            selectItem(book.tocEntries[nextIndex])
        } else {
            book.tocEntries.firstOrNull()?.let { selectItem(it) }
        }
    }

    /**
     * Looks at selection history, unlike hasPrevious, which follows toc order.
     */
    fun canGoBack(): Boolean {
        return navigator.hasPrevious()
    }

    /**
     * Same checks as goNext, without moving.
     */
    fun hasNext(): Boolean {
        if (currentBook == null) return false

        val book = currentBook!!
        val currentItem = currentItem()
        if (currentItem != null) {
            val currentIndex = book.tocEntries.indexOf(currentItem)
            val nextIndex = currentIndex + 1
            if (nextIndex >= book.tocEntries.size) return false
        } else {
            book.tocEntries.firstOrNull() ?: return false
        }

        return true
    }

    // Opens the book's start page when the table of contents is empty
    private fun openBookStart() {
        currentBook?.let { book ->
            val startPath = book.startPage?.href
            if (startPath != null) {
                openPage(book.rootPath + "/" + startPath)
            }
        }
        // Runs even when the book has no start page or no book is set.
        viewState.clearHighlight()
    }

    fun close() {
        mesRouter.exit()
    }

    /**
     * Null info is ignored. If the repository lacks the ebookId, the error is shown and the reader
     * closes. Otherwise, loadBook's result reaches setBook, and a failure shows the same error
     * but stays on the screen.
     */
    fun openBook(bookInfo: BookInfo?) {
        if (bookInfo == null) return
        if (epubBookProvider.hasBook(bookInfo.ebookId)) {
            val openResult = Single.fromCallable {
                epubBookProvider.loadBook(bookInfo)
            }.subscribeOn(schedulerProvider.getIoScheduler())
                    .observeOn(schedulerProvider.getMainThreadScheduler())
                    .subscribe({
                        setBook(it)
                    }, {
                        it.printStackTrace()
                        viewState.showError(context.getString(R.string.error_open_book))
                    })
            openResult.addTo(disposables)
        } else {
            viewState.showError(context.getString(R.string.error_open_book))
            mesRouter.exit()
        }
    }


    /**
     * The toc and glossary reach the view before openFirstItem, which selects the first toc entry
     * or falls back to the start page.
     */
    private fun setBook(book: BookEntity) {
        currentBook = book

        updateSearchResults()
        updateTocList()
        openFirstItem()
    }

    /**
     * Sends glossaryEntries through showGlossaryContent only when non-empty, but always reports
     * emptiness to setGlossaryButtonVisible.
     */
    private fun updateTocList() {
        val items = currentBook?.glossaryEntries?.toList() ?: emptyList()
        val hasNotEmptySubscribes = items.isNotEmpty()
        if (hasNotEmptySubscribes) {
            viewState.showGlossaryContent(items)
        }
        viewState.setGlossaryButtonVisible(hasNotEmptySubscribes)
    }

    /**
     * Sends the full toc through showTableContent. search also calls it to restore the unfiltered list
     * on an empty query.
     */
    private fun updateSearchResults() {
        val items = currentBook?.tocEntries?.toList() ?: emptyList()
        val hasNotEmptySearchResults = items.isNotEmpty()

        if (hasNotEmptySearchResults) {
            viewState.showTableContent(items)
        }

        viewState.setTocButtonVisible(hasNotEmptySearchResults)
    }

    private fun openFirstItem() {
        currentBook?.tocEntries?.firstOrNull()?.let {
            selectItem(it)
        } ?: openBookStart()
    }

    /**
     * Acts only when recyclerActive is false: idle clears the search and fling scrolls to the
     * selected entry. Any other state does nothing.
     */
    fun onScrollStateChanged(recyclerActive: Boolean, state: Int) {
        if (!recyclerActive && state == OnScrollListener.SCROLL_STATE_IDLE) {
            viewState.clearSearch()
        } else if (!recyclerActive && state == OnScrollListener.SCROLL_STATE_FLING) {
            viewState.scrollToSelectedEntry()
        }
    }

    /**
     * Null or empty queries restore the full list at once and send an empty string through
     * searchQuerySubject.
     */
    fun search(query: CharSequence?) {
        if (query == null || query.isEmpty()) {
            updateSearchResults()
            searchQuerySubject.onNext("")
            return
        }
        searchQuerySubject.onNext(query)
    }

    private fun subscribeSearch() {
        val searchResult = searchQuerySubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe({ query ->
                if (query.isEmpty()) return@subscribe
                val tocEntries = currentBook?.tocEntries ?: listOf()
                // Matching ignores case. When nothing matches, showNothingFound is called and
                // showTableContent is not.
                val filtered = tocEntries.filter {
                    it.title.contains(query, true)
                }.toList()
                if (filtered.isNotEmpty()) {
                    viewState.showTableContent(filtered)
                } else {
                    viewState.showNothingFound()
                }
            }, {
                AppLogger.debug("Error search toc", it, "EPUB")
            })
        searchResult.addTo(disposables)
    }

    /**
     * Strips a leading "./", so root "/b" and "./ch1.html" become "/b/ch1.html", opened at the
     * entry's htmlLabel. Navigation and details update even without a book.
     */
    private fun openItem(epubEntry: BookEntry) {
        currentBook?.let { book ->
            val path = epubEntry.position.pathToFile.removePrefix("./")
            openPage(book.rootPath + "/" + path, epubEntry.htmlLabel, epubEntry)
        }

        updateNavigation()
        showItem(epubEntry)
    }

    /**
     * setPrevButtonEnabled receives hasPrevious and setNextButtonEnabled receives hasNext.
     */
    private fun updateNavigation() {
        viewState.setPrevButtonEnabled(hasPrevious())
        viewState.setNextButtonEnabled(hasNext())
    }

    private fun openPage(path: String, anchor: String? = null, entry: BookEntry? = null) {
        val pageFile = File(path)
        if (!pageFile.exists() or pageFile.isDirectory) {
            viewState.showError("Файлы книги повреждены или отсутствуют")
            viewState.showPage()
        } else {
            val pagePath = "file://" + path + (if (anchor.isNullOrEmpty()) "" else "#$anchor")
            viewState.loadPage(pagePath)
            if (entry != null) {
                viewState.showTitle(entry.title)
            }
        }
    }

    fun onExitClick() {
        viewState.showExitConfirmation()
    }

    /**
     * Linear map: 100 gives 0, 250 gives 50 and 400 gives 100. Values outside 100–400 fall below 0
     * or above 100.
     */
    fun onZoomChanged(value: Float) {
        val progressValue = (value - 100f) / 300 * 100
        viewState.displayZoom(progressValue)
    }

    fun onSettingsClick() {
        viewState.toggleZoomPanel()
    }

    /**
     * seekTo forwards values to setZoom. The error lambda does nothing.
     */
    fun observeSeekerProgress(seekerProgress: Observable<Int>) {
        val seekerResult = seekerProgress
            .distinctUntilChanged()
            .subscribe({
                seekTo(it)
            }, {})
        seekerResult.addTo(disposables)
    }

    private fun seekTo(value: Int) {
        viewState.setZoom(value)
    }

    private fun currentItem(): BookEntry? {
        return navigator.current()
    }

    /**
     * This and the next three make one view call each, then re-show the current history entry,
     * which also recomputes progress.
     */
    fun showFavorites() {
        viewState.selectFavoritePage()
        showItem(currentItem())
    }

    fun showGlossary() {
        viewState.selectGlossaryPage()
        showItem(currentItem())
    }

    fun showPath() {
        viewState.selectPathPage()
        showItem(currentItem())
    }

    fun showContents() {
        AppLogger.debug("Запрашиваем оглавление (нажали на кнопку)", "CONTENT_ACTIVITY")
        viewState.selectTocPage()
        showItem(currentItem())
    }

    /**
     * A null entry clears the highlight instead of highlighting it. Both paths then recompute progress.
     */
    private fun showItem(epubEntry: BookEntry?) {
        if (epubEntry != null) {
            viewState.highlightEntry(epubEntry)
            viewState.scrollToSelectedEntry()
        } else {
            viewState.clearHighlight()
        }

        updateProgress()
    }

    /**
     * Progress is the entry's toc index as a percentage of the last index. With 5 entries, total
     * is 4, so index 2 gives 100/4*2 = 50 and a missing entry (-1) gives -25. With one entry,
     * 100f/0 is infinity, times 0 is NaN, and toInt turns that into 0.
     */
    private fun updateProgress() {
        val book = currentBook
        if (book == null) {
            viewState.hideBookProgress()
            return
        }

        val total = book.tocEntries.size - 1
        val item = currentItem()
        val currentProgress = if (item != null) {
            val currentIndex = book.tocEntries.indexOf(item)
            100f / total * currentIndex
        } else 0f

        viewState.showBookProgress(currentProgress.toInt())
    }

}
