/*
 * Receives the end of a slide move from page script and mirrors it to the information board and to
 * pupil tablets. Each device is checked separately, so the event can be sent to one device and
 * skipped for the other.
 */
package app.book.content;

import android.webkit.JavascriptInterface;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.muc.commands.ContentControl;

@JsBridgeMarkers.JsHandlerName("SlideHandlersAndroid")
public class SlideJsHandler extends JsControllerBase {
    public SlideJsHandler(DorreTro stage) {
        super(stage);
    }

    /**
     * Captures the device, slide index and carousel id so the send can be deferred until
     * broadcastIfCurrent allows it.
     */
    private static class SlideSendTask implements Runnable {

        private final DorreTroBookItem.DeviceType deviceType;
        private final int slideIndex;
        private final String carouselId;

        SlideSendTask(DorreTroBookItem.DeviceType deviceType, int slideIndex, String carouselId) {
            this.deviceType = deviceType;
            this.slideIndex = slideIndex;
            this.carouselId = carouselId;
        }

        @Override
        public void run() {
            AppLogger.debug("Sending go to slide " + slideIndex + " in carousel " + carouselId + " to " + deviceType, "JS_CONTROLLERS");
            // The command handler is looked up at send time. If none exists, the command is
            // silently dropped.
            MUCCommandHandler mucCommandHandler = MUCCommandHandler.tryGetMUCCommandHandler();
            if ( mucCommandHandler == null ) return;
            mucCommandHandler.sendContentControlCommand(ContentControl.Action.goToSlide, deviceType, slideIndex, carouselId);
        }
    }

    /**
     * Invoked from page script, which Android runs on a WebView background thread rather than the
     * main thread.
     */
    @JavascriptInterface
    public void endMoveSlide(int slideIndex, String carouselId) {
        AppLogger.debug("endMoveSlide(" + slideIndex + ", " + carouselId + ");", "IN_LESSON", "JS_CONTROLLERS");

        broadcastIfCurrent(
                DorreTroBookItem.DeviceType.INFORMATION_BOARD,
                "endMoveSlide",
                new SlideSendTask(DorreTroBookItem.DeviceType.INFORMATION_BOARD, slideIndex, carouselId)
        );
        // A separate task object is built for the tablets because each SlideSendTask carries its
        // own target device.
        broadcastIfCurrent(
                DorreTroBookItem.DeviceType.PUPIL_TABLET,
                "endMoveSlide",
                new SlideSendTask(DorreTroBookItem.DeviceType.PUPIL_TABLET, slideIndex, carouselId)
        );

    }
}
