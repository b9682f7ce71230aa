/*
 * Receives callbacks from the player's JavaScript in the content web view and turns them into view
 * updates. JavascriptInterface methods run on a WebView background thread, so every view change is
 * posted to the main thread through App. onPlayerLoad reveals the web view, hides the loader and
 * then forces repeated redraws; fullscreen start and end each force one.
 */
package app.book.content;

import android.view.View;
import android.webkit.JavascriptInterface;

import app.logging.AppLogger;

import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.fragments.ContentWebView;

@JsBridgeMarkers.JsHandlerName({"AndroidInterface", "Interface"})
public class PlayerJsBridge implements JsBridgeMarkers {

    private final ContentWebView webView;
    private final View pbLoader;
    private final View pageNumberBackground;

    public PlayerJsBridge(ContentWebView webView, View pbLoader, View pageNumberBackground) {
        this.webView = webView;
        this.pbLoader = pbLoader;
        this.pageNumberBackground = pageNumberBackground;
    }

    private void scheduleRefresh() {
        Runnable action = () -> refreshWebView();
        App.getInstance().postToMainThread(action);
    }

    private void refreshWebView() {
        webView.invalidate();
        webView.requestLayout();
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        BookContentFragment.setProgressBarVisibility(View.GONE, pbLoader);
        // The page-number background is optional and may be null.
        if (pageNumberBackground != null) pageNumberBackground.setVisibility(View.VISIBLE);
    }

    private void refreshAfterLoad() {
        webView.invalidate();
        webView.requestLayout();
    }

    @JavascriptInterface
    public void onFullscreenEnd() {
        AppLogger.debug("onFullscreenEnd", "IN_LESSON", "JS_CONTROLLERS");
        scheduleRefresh();
    }

    @JavascriptInterface
    public void onFullscreenStart() {
        AppLogger.debug("onFullscreenStart", "IN_LESSON", "JS_CONTROLLERS");
        scheduleRefresh();
    }

    @JavascriptInterface
    public void onPlayerLoad() {
        App.getInstance().postToMainThread(this::showWebView);
        // Redraws are scheduled only while the view is attached to a window.
        if (webView.isAttachedToWindow()) {
            Runnable refreshTask = this::refreshAfterLoad;
            App.getInstance().postToMainThread(refreshTask);
            for (int i = 1; i < 5; i++) {
                // Besides the immediate redraw, the loop posts four delayed ones: i = 1 gives 50
                // ms, then 500, 750 and 1000 ms.
                int delay = (i == 1) ? 50 : 250 * i;
                App.getInstance().postDelayedOnMain(refreshTask, delay);
            }
        }
    }

}
