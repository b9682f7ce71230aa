/*
 * Hosts book content pages and moves web views of URL pages between fragments through a map keyed
 * by page URL. On each content switch, onContentReplaced stops media in the outgoing page and
 * stores its overlay web view under its URL if no live view is cached there. It then offers any
 * cached view for the new URL to the incoming fragment. Entries are soft references, so cached
 * views can be reclaimed under memory pressure, and the map is cleared on both attach and detach.
 * Tests and questions open in a maximized fragment, and optional arguments can switch off user
 * input.
 */
package lesson2;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.TreeMap;

import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.ContentWebView;
import ru.telralor.mes.book_content.fragments.BookContentHostFragment;
import ru.telralor.mes.book_content.fragments.MaximizedContentFragment;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.info.ContentInfo;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.content_fragment_data.ContentFragmentData;

/**
 * Контентная часть приложения, в которой используется webview
 * webview ссылочных страниц переносятся между фрагментами через кэш по адресу страницы
 */
public class WebViewCacheFragment extends BookContentHostFragment {
    private ContentFragmentData fragmentData;
    
    /**
     * A value's referent may already be cleared, so every read checks both the reference and what
     * it returns.
     */
    private final Map<String, SoftReference<ContentWebView>> webViewCache = new TreeMap<>();

    @Override
    protected void onContentReplaced(BookContentFragment current, BookContentFragment fragment, ContentEntry entry) {
        // Testing-system entries bypass all of this, so the outgoing page is neither stopped nor
        // cached.
        if(entry.isTestingSystem()) {
            return;
        }

        // сохраняем webview предыдущей страницы в кэш
        if(current != null) {
            ContentEntry currentEntry = current.getContentEntry();

            if(currentEntry != null) {
                if(currentEntry.isUrl()) { // сохраняем для ссылочных страниц только
                    // URL pages get StopVideoPlayer, while every other page gets StopMedia in the
                    // else branch.
                    current.runScript("StopVideoPlayer()");

                    String currentUrl = currentEntry.getUrl();

                    ContentWebView currentView = current.getOverlayWebView();
                    SoftReference<ContentWebView> cachedOverlay = webViewCache.get(currentUrl);
                    ContentWebView prevOverlay = cachedOverlay != null ? cachedOverlay.get() : null;

                    // A live view already cached for this URL is kept, so leaving page A twice
                    // keeps the first view stored; a cleared reference counts as empty and is
                    // replaced.
                    if(prevOverlay == null && currentView != null) { // переносим только для пустого кэша
                        webViewCache.put(currentUrl, new SoftReference<>(currentView));
                    }
                } else {
                    current.runScript("StopMedia()");
                }
            }
        }

        if(fragment != null && entry.isUrl()) {
            String newUrl = entry.getUrl();
            SoftReference<ContentWebView> webViewReference = webViewCache.get(newUrl);
            ContentWebView cachedView = webViewReference != null ? webViewReference.get() : null;

            // The entry is removed only when the new fragment accepts the view (onWebViewReady
            // returns true). Otherwise it stays cached for a later visit.
            if (cachedView != null && fragment.onWebViewReady(cachedView)) {
                webViewCache.remove(newUrl);
            }
        }
    }

    @Override
    public void onEntryOpened(ContentEntry entry, BookContentFragment fragment) {
        super.onEntryOpened(entry, fragment);

        if( fragmentData != null && fragmentData.isDisableInput() ) {
            // DisableUserInput runs only when the arguments carried data with input disabled,
            // while resizeInteractiveObjects runs for every opened entry.
            scrollToAnchor("DisableUserInput()");
        }
        scrollToAnchor("resizeInteractiveObjects()");
    }

    @Override
    protected BookContentFragment createFragment(ContentEntry entry, ContentInfo contentInfo, ContentAppearance appearance) {
        // Tests and questions get a maximized fragment whose only arguments are the appearance;
        // all other entries use the host's default fragment.
        if(isTestOrQuestion(entry, contentInfo)) {
            MaximizedContentFragment fragment = MaximizedContentFragment.newInstance();
            fragment.setArguments(MaximizedContentFragment.createArguments(appearance));

            return fragment;
        }

        return super.createFragment(entry, contentInfo, appearance);
    }

    @Override
    public void onAttach(Activity activity) {
        // Clearing here and in onDetach keeps views cached under one activity from being offered
        // to fragments of the next.
        webViewCache.clear();
        super.onAttach(activity);
    }

    @Override
    public void openContent(ContentEntry contentEntry) {
        // Always opens content with the BACK appearance.
        super.openContentIn(contentEntry, ContentAppearance.BACK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // Without arguments fragmentData stays null, which skips the input-disabling step in
        // onEntryOpened.
        if( (bundle != null) && !bundle.isEmpty()) {
            fragmentData = (ContentFragmentData)bundle.getSerializable("ARG_CONTENT_FRAGMENT_DATA");
        }
    }

    @Override
    public void onDetach() {
        webViewCache.clear();
        super.onDetach();
    }
}
