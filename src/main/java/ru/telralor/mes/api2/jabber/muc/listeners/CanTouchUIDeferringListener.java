/*
 * Holds back incoming MUC commands while the UI cannot yet be touched, and passes others on to the
 * wrapped listener. The deferral check and queue live in DeferringMessageListener; this class
 * supplies only the condition and its log level.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.MucCommandListener;
import ru.telralor.mes.model.muc.MucCommandExtended;

import app.lesson.listener.DeferredLessonListener;

public class CanTouchUIDeferringListener extends DeferringMessageListener{

    private final DeferredLessonListener.ReadyCheck aware;

    public CanTouchUIDeferringListener(MucCommandListener wrapped, DeferredLessonListener.ReadyCheck aware) {
        super(wrapped);
        this.aware = aware;
    }

    @Override
    protected boolean shouldDeferCommand(MucCommandExtended command) {

        AppLogger.debug("Проверяем команду " + command.getClass().getSimpleName() +
                "в " + getClass().getSimpleName() + "canTouchUI: " + aware.isReady(),
                new Throwable(),
                "MUC_MESSAGE_LISTENERS", "IN_LESSON");

        // Deferred only when the ready check is false and the command itself accepts CAN_TOUCH_UI
        // as a deferral reason; otherwise it goes straight through.
        return !(aware.isReady()) && command.canBeDeferredBy(MucCommandExtended.DeferringReason.CAN_TOUCH_UI);
    }

    @Override
    protected int getLogLevel() {
        // Level passed to AppLogger.log whenever the base class queues a command.
        return 3;
    }
}
