/*
 * Base for handlers that work on a book content fragment and its web view. attach stores the
 * fragment and the provider, while attachFragment replaces only the fragment. currentEntry and
 * webView return null until a fragment is set, and subclasses check this before calling into the
 * page. onEntryChanged registers the handler for JavaScript calls on the given fragment.
 */
package bookcontent.handlers;

import app.book.content.JsBridgeMarkers;

import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.ContentWebView;
import ru.telralor.mes.book_content.model.ContentEntry;

public abstract class BaseContentHandler implements JsBridgeMarkers {

    private BookContentFragment fragment;
    protected BookContentProvider provider;

    protected final ContentEntry currentEntry() {
        return fragment == null ? null : fragment.getContentEntry();
    }

    protected final ContentWebView webView() {
        return fragment == null ? null : fragment.getWebView();
    }

    public void attach(BookContentFragment fragment, BookContentProvider provider) {
        this.fragment = fragment;
        this.provider = provider;
    }

    public void onEntryChanged(ContentEntry entry, BookContentFragment fragment) {
        fragment.addJavascriptHandler(this);
    }

    public void onVisibilityChanged(boolean visible) {
        //nothing
    }

    /**
     * The provider argument is ignored here, so provider keeps its earlier value.
     */
    public void attachFragment(BookContentFragment fragment, BookContentProvider provider) {
        this.fragment = fragment;
    }

    public void resume() {
        // NOP
    }
}
