/*
 * Holds back incoming MUC commands while a bases check is under way, and passes others to the
 * wrapped listener. The queue and replay come from DeferringMessageListener; this class supplies
 * the condition and its log level.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.MucCommandListener;
import ru.telralor.mes.lesson_conduction.core.presenter.StudentLessonPresenter;
import ru.telralor.mes.model.muc.MucCommandExtended;

public class CheckBasesDeferringListener extends DeferringMessageListener {

    private final StudentLessonPresenter.ConditionCheck aware;

    public CheckBasesDeferringListener(MucCommandListener wrapped, StudentLessonPresenter.ConditionCheck aware) {
        super(wrapped);
        this.aware = aware;
    }

    @Override
    protected boolean shouldDeferCommand(MucCommandExtended command) {

        AppLogger.debug("Проверяем команду " + command.getClass().getSimpleName() +
                        "в " + getClass().getSimpleName() + "isCheckingBases: " + aware.isSatisfied(),
                new Throwable(),
                "MUC_MESSAGE_LISTENERS", "IN_LESSON");

        // Deferred when the condition check is satisfied and the command accepts BASES_NOT_LOADED
        // as a deferral reason; a command that does not accept it always passes through.
        return aware.isSatisfied() && command.canBeDeferredBy(MucCommandExtended.DeferringReason.BASES_NOT_LOADED);
    }

    @Override
    protected int getLogLevel() {
        // Level passed to AppLogger.log whenever the base class queues a command.
        return 5;
    }
}
