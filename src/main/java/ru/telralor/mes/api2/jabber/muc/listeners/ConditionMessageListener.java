/*
 * Decorator that forwards a MUC command to the wrapped listener only when a subclass check allows
 * it.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.MucCommandListener;
import ru.telralor.mes.model.muc.MucCommandExtended;

public abstract class ConditionMessageListener extends MucCommandListenerDecorator {

    public ConditionMessageListener(MucCommandListener wrapped) {
        super(wrapped);
    }

    protected abstract boolean canDelegateCommand(MucCommandExtended command);

    public void onMucCommand(MucCommandExtended command) {
        // A rejected command is logged and dropped, not queued, so it is never delivered later.
        if (!canDelegateCommand(command)) {
            onCommandCannotBeDelegated(command);
            return;
        }

        wrapped.onMucCommand(command);
    }

    private void onCommandCannotBeDelegated(MucCommandExtended command) {
        AppLogger.info(this + " cannot delegate " + command, "IN_LESSON", "MUC_MESSAGE_LISTENERS");
    }
}
