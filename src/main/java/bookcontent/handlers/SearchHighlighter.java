/*
 * Runs in-page search in the book web view through JavaScript calls and receives results through
 * methods exposed under the annotated handler name. startSearch sends morphology-expanded queries
 * tagged with a shared counter, and page callbacks carrying another counter are ignored. The page
 * reports the current match and the total, which feed the result listener's counter. For search
 * entries it also highlights stored full-text positions when a fragment is attached, and it clears
 * highlights when the entry changes.
 */
package bookcontent.handlers;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.book.content.JsBridgeMarkers;

import app.search.FindInPageController;

import ru.telralor.mes.ContentActivity;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.HistoryEntry;
import ru.telralor.mes.utils.ArrayUtils;
import ru.telralor.mes.utils.StringListUtils;

@JsBridgeMarkers.JsHandlerName("androidSearcher")
public class SearchHighlighter extends BaseContentHandler {

    /**
     * Static, so all instances share one id sequence. The page reads it through getLastSearchId.
     */
    public static int searchCounter = 0;

    private int currentIndex;
    private int resultCount;

    private FindInPageController resultListener;

    private void highlightFullTextEntries2() {
        if (webView() == null || currentEntry() == null) return;

        ContentEntry entry = currentEntry();
        BookContentProvider.SearchContentEntry contentEntry;
        boolean local;

        if (entry instanceof BookContentProvider.SearchContentEntry) {
            contentEntry = (BookContentProvider.SearchContentEntry) entry;
            local = true;
        } else {
            // Any other entry is treated as a HistoryEntry that wraps a search entry, and local is
            // false for that case.
            contentEntry = (BookContentProvider.SearchContentEntry)((HistoryEntry) entry).getEntry();
            local = false;
        }

        String indexes = StringListUtils.formatIntList(ArrayUtils.toList(contentEntry.getWordPositions()));
        String words = StringListUtils.formatStringArray(contentEntry.getWords());
        String text = contentEntry.getFullText();
        if (text != null) {
            // escape for embedding into a single-quoted JS string literal
            text = text.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
        }

        // Indexes and words are inserted as formatted by StringListUtils, and only the text is
        // single-quoted. A null text becomes 'null' through %s.
        String js = String.format("highlightFullTextEntries(%s, %s, '%s', %b)", indexes, words, text, local);
        webView().callJs(js);
    }

    private void highlightResult(String query, int mode, boolean forward) {
        // The mode argument is always the MORPHOLOGY ordinal followed by 0. The mode and direction
        // from the page callback come after them.
        String js = String.format("highlightSearchResult(%s, %d, %d, %d, %b)",
                query, ContentActivity.SearchMode.MORPHOLOGY.ordinal(), 0, mode, forward);

        webView().callJs(js);
        if (resultListener != null) {
            resultListener.onResultsLoaded(query, mode, forward);
        }
    }

    private void moveSelection(int amount) {
        if (webView() == null) return;
        webView().callJs(String.format("move(%b, %d)", amount > 0, ContentActivity.SearchMode.MORPHOLOGY.ordinal()));

        // The index is 1-based and wraps. With 5 results, moving forward from 5 gives 6, which
        // becomes 1, and moving back from 1 gives 0, which becomes 5.
        currentIndex += amount;
        if (currentIndex == 0) {
            currentIndex = resultCount;
        } else if (currentIndex > resultCount) {
            currentIndex = 1;
        }
    }

    private void setCurrent(int current, int total) {
        currentIndex = current;
        resultCount = total;

        if (resultListener != null) {
            resultListener.refreshCounter();
        }
    }

    @Override
    public void attachFragment(BookContentFragment fragment, BookContentProvider provider) {
        super.attachFragment(fragment, provider);
        if (fragment.getContentEntry() instanceof BookContentProvider.SearchContentEntry) {
            highlightFullTextEntries2();
        }
    }

    @Override
    public void onEntryChanged(ContentEntry entry, BookContentFragment fragment) {
        clearHighlights();
        super.onEntryChanged(entry, fragment);
    }

    public void startSearch(String text, boolean morphology) {
        if (webView() == null || TextUtils.isEmpty(text)) return;

        // The provider expands the text morphologically and the result is joined as quoted words.
        // The incremented counter tags this search.
        String query = StringListUtils.joinQuoted(provider.searchMorphology(text));
        searchCounter++;
        webView().callJs("findEntries(" + query + ", " + searchCounter + ", " + morphology + ")");
    }

    @JavascriptInterface
    public void onSearchResultHighlighted(int current, int total, int searchId) {
        // Drops callbacks from earlier searches. The page index is shifted to 1-based only when
        // there are results: 2 of 7 becomes 3, and 0 of 0 stays 0.
        if (searchId != searchCounter) return;
        setCurrent(total != 0 ? current+1 : current, total);

        if (resultListener != null) {
            resultListener.refreshCounter();
        }
    }

    @JavascriptInterface
    public void onTextSearchResult(String query, int mode, boolean forward) {
        if (webView() == null) return;
        // JavaScript interface calls arrive on a background thread, so the highlight is posted to
        // the view's thread.
        webView().post(() -> highlightResult(query, mode, forward));
    }

    public void clearHighlights() {
        if (webView() == null) return;
        webView().clearMatches();
        webView().callJs("removeSearchHighlights("+ ContentActivity.SearchMode.MORPHOLOGY.ordinal() +")");
    }

    @JavascriptInterface
    public int getLastSearchId() {
        return searchCounter;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void next() {
        moveSelection(1);
    }

    public void previous() {
        moveSelection(-1);
    }

    public void setResultListener(FindInPageController listener) {
        this.resultListener = listener;
    }
}
