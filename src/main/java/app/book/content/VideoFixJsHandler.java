/*
 * Exposes openVideoFix to page script; the call is accepted and has no effect.
 */
package app.book.content;

import android.webkit.JavascriptInterface;

public class VideoFixJsHandler {

    @JavascriptInterface
    public void openVideoFix(String videoId) {
        // Do nothing
    }

}
