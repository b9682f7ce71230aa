/*
 * Declares the commands a presenter can send to the EPUB reader screen: drawer pages and lists,
 * highlighting, zoom, navigation buttons, book progress, page loading and exit. Under
 * AddToEndSingleStrategy, Moxy's view state keeps only the latest call of each command and replays
 * it when a view attaches again.
 */
package reader

import app.ui.view.MessageView
import epub.book.BookEntry
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface PagerView : MessageView {

    fun selectFavoritePage()
    fun displayZoom(zoom: Float)
    fun selectPathPage()

    fun clearHighlight()

    fun toggleZoomPanel()
    fun showNothingFound()

    fun showExitConfirmation()
    fun scrollToSelectedEntry()

    fun selectGlossaryPage()

    fun showTableContent(entries: List<BookEntry>)

    fun selectTocPage()

    fun setNextButtonEnabled(enabled: Boolean)

    fun hideBookProgress()

    fun setZoom(zoom: Int)

    fun loadPage(url: String)
    fun showTitle(title: String)
    fun clearSearch()

    fun setGlossaryButtonVisible(visible: Boolean)
    fun setInitialZoom(zoom: Int)

    fun setTocButtonVisible(visible: Boolean)
    fun highlightEntry(entry: BookEntry)
    fun showPage()
    fun setPrevButtonEnabled(enabled: Boolean)
    fun showBookProgress(progress: Int)
    fun showGlossaryContent(entries: List<BookEntry>)
}
