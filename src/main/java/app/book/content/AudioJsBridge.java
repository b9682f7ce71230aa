/*
 * Lets page JavaScript record and query the playing state for each audio id.
 */
package app.book.content;

import android.webkit.JavascriptInterface;

import java.util.HashMap;

import ru.telralor.mes.app.App;

public class AudioJsBridge {

    private final HashMap<String, Boolean> playingStates = new HashMap<>();

    @JavascriptInterface
    public boolean isPlaying(String id) {
        // True if JavaScript last reported this id as playing, or if the app's AudioPlayer is
        // playing it.
        return (playingStates.containsKey(id) && playingStates.get(id))
                || App.getAppComponent().getInstallationManager().isPlaying(id);
    }

    @JavascriptInterface
    public void playAudio(String audioId) {
        playingStates.put(audioId, true);
    }

    @JavascriptInterface
    public void stopAudio(String audioId) {
        playingStates.put(audioId, false);
    }

}
