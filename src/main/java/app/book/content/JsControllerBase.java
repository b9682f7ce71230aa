/*
 * Base for WebView script handlers that forward lesson events to other devices. broadcastIfCurrent
 * runs the given send action only when the stage exists, its selected position is the one
 * broadcast to the target device, and the user is allowed to send.
 */
package app.book.content;

import app.logging.AppLogger;
import app.content3.ProfileManager;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.DorreTro;

class JsControllerBase implements JsBridgeMarkers {
    private final DorreTro stage;
    private final boolean canSend;

    /**
     * canSend is computed once here, so a later login or profile change is not seen by this
     * handler.
     */
    JsControllerBase(DorreTro stage) {
        this.stage = stage;
        ProfileManager profileManager = ProfileManager.getInstance();
        canSend = profileManager.isLoggedIn() && ProfileManager.getCurrentProfile().isTeacherOrContentDev();
    }

    void broadcastIfCurrent(DorreTroBookItem.DeviceType deviceType, String eventName, Runnable onShouldSend) {
        if ( onShouldSend == null ) {
            AppLogger.warn("Не отправляем команду, т.к. onShouldSend == " + onShouldSend, new Throwable(), "JS_CONTROLLERS");
            return;
        }
        if ( stage == null ) {
            AppLogger.debug("Ничего не делаем, т.к. stage == " + stage, "JS_CONTROLLERS");
            return;
        }

        final int stageIndex = stage.getSelectedPosition();
        final int broadcastIndex = stage.getBroadcastIndex(deviceType);

        // For example, if the selected position is 2 and the board is showing position 3, the
        // event is logged and dropped.
        if ( stageIndex != broadcastIndex ) {
            AppLogger.debug("Не отправляем " + eventName + ", т.к. мы не бродкастим контент текущей позиции стейджа ("
                    + stageIndex +") на " + deviceType + " (" + broadcastIndex +")", "JS_CONTROLLERS");
            return;
        }

        if ( !canSend ) {
            AppLogger.debug("Не отправляем " + eventName + ", т.к. не учитель", "JS_CONTROLLERS");
            return;
        }
        onShouldSend.run();
    }
}
