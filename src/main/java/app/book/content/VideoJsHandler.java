/*
 * Forwards play and stop events for videos from page script to the information board only, after
 * the base class checks. The controllerId argument is logged but never sent.
 */
package app.book.content;

import android.webkit.JavascriptInterface;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.muc.commands.ContentControl;

@JsBridgeMarkers.JsHandlerName("VideoHandlersAndroid")
public class VideoJsHandler extends JsControllerBase {

    public VideoJsHandler(DorreTro stage) {
        super(stage);
    }

    /**
     * Looked up once, when the handler is constructed. If it is null then, every video command
     * from this handler is dropped, unlike slide commands, which look the handler up at send time.
     */
    private final MUCCommandHandler commandHandler
            = MUCCommandHandler.tryGetMUCCommandHandler();

    @JavascriptInterface
    public void playVideo(String videoId, String controllerId, double fromSecond) {
        AppLogger.debug("playVideo(" + videoId +", " + controllerId +", " + fromSecond +");", "IN_LESSON", "JS_CONTROLLERS");
        // The lambda defers the actual send until broadcastIfCurrent's checks pass.
        broadcastIfCurrent(
                DorreTroBookItem.DeviceType.INFORMATION_BOARD,
                "playVideo",
                () -> startVideoOnBoard(videoId, fromSecond)
        );
    }

    /**
     * Sends the start position in seconds along with the video id.
     */
    private void startVideoOnBoard(String videId, double fromSec) {
        AppLogger.debug("Sending start video " + videId + " to deskboard from second " + fromSec, "JS_CONTROLLERS");
        if ( commandHandler == null ) return;
        commandHandler.sendContentControlCommand(
                ContentControl.Action.startVideo,
                DorreTroBookItem.DeviceType.INFORMATION_BOARD,
                videId, fromSec);
    }


    @JavascriptInterface
    public void stopVideo(String videoId, String controllerId, String originalVideoId) {
        AppLogger.debug("stopVideo(" + videoId +", " + controllerId +", " + originalVideoId +");", "IN_LESSON", "JS_CONTROLLERS");
        // Stopping sends both ids, whereas playing sends only one id plus a start time.
        broadcastIfCurrent(
                DorreTroBookItem.DeviceType.INFORMATION_BOARD,
                "stopVideo",
                () -> stopVideoOnBoard(videoId, originalVideoId)
        );
    }

    private void stopVideoOnBoard(String videoId, String originalVideoId) {
        AppLogger.debug("Sending stop video " + videoId +" to deskboard", "JS_CONTROLLERS");
        if ( commandHandler == null ) return;
        commandHandler.sendContentControlCommand(
                ContentControl.Action.stopVideo,
                DorreTroBookItem.DeviceType.INFORMATION_BOARD,
                videoId, originalVideoId);
    }

}
