/*
 * Decorator that queues MUC commands a subclass condition says to defer, forwarding the rest to
 * the wrapped listener. Queued commands are replayed later through executePendingCommands, which
 * then passes the same handler down the chain so that the next deferring decorator replays its own
 * queue too. Access to the queue is guarded by locking on it, since commands may be added and
 * replayed from different threads.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import java.util.ArrayDeque;
import java.util.Queue;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.MucCommandListener;
import ru.telralor.mes.model.muc.MucCommandExtended;

public abstract class DeferringMessageListener extends MucCommandListenerDecorator {

    /**
     * Shared between onMucCommand and executePendingCommands; every read and change happens under
     * a lock on this queue.
     */
    protected final Queue<MucCommandExtended> deferredCommands = new ArrayDeque<MucCommandExtended>();

    DeferringMessageListener(MucCommandListener wrapped) {
        super(wrapped);
    }

    /**
     * Decides per command whether to queue it; also called again when replayed commands pass back
     * through this listener.
     */
    abstract protected boolean shouldDeferCommand(MucCommandExtended command);

    @Override
    public void onMucCommand(MucCommandExtended command) {
        if (shouldDeferCommand(command)) {

            AppLogger.log(getLogLevel(), getClass().getSimpleName() + ": откладываем обработку команды " + command, new Throwable(), "MUC_MESSAGE_LISTENERS", "IN_LESSON");

            synchronized (deferredCommands) {
                deferredCommands.add(command);
            }
        } else {
            wrapped.onMucCommand(command);
        }
    }

    protected abstract int getLogLevel();

    /**
     * Final so the replay and hand-over order cannot be changed by subclasses.
     */
    public final void executePendingCommands(MucCommandListener handler) {
        Queue<MucCommandExtended> queueClone;

        synchronized (deferredCommands) {

            if (!deferredCommands.isEmpty()) {
            AppLogger.debug(getClass().getSimpleName() + ", выполняем отложенные команды: "
                    + deferredCommands, new Throwable(), "IN_LESSON", "MUC_MESSAGE_LISTENERS");
            } else {
                AppLogger.debug("Список с отложенными командами пуст", new Throwable(), "IN_LESSON", "MUC_MESSAGE_LISTENERS");
            }

            // The queue is copied and cleared inside the lock, then replayed outside it, so
            // handler calls never run while holding the lock and commands arriving during replay
            // land in the now-empty queue.
            queueClone = new ArrayDeque<MucCommandExtended>(deferredCommands);
            deferredCommands.clear();
        }

        // Commands replay in arrival order: queued A then B reach the handler as A then B.
        for (;!queueClone.isEmpty();) {
            final MucCommandExtended command = queueClone.poll();
            AppLogger.info(getClass().getSimpleName() + ": выполняем отложенную команду: " + command, "IN_LESSON", "MUC_MESSAGE_LISTENERS");
            // The given handler receives each command, not the wrapped listener; if that handler
            // routes back through this chain, a command whose condition still holds is queued
            // again.
            handler.onMucCommand(command);
        }

        // hand over to the nearest deferring listener further down the decorator chain
        if (wrapped instanceof MucCommandListenerDecorator) {
            MucCommandListenerDecorator wrapper = ((MucCommandListenerDecorator) wrapped);

            // Walks down past decorators that do not defer until it meets the first one that does.
            while (wrapper != null) {

                if (wrapper instanceof DeferringMessageListener) {
                    ((DeferringMessageListener) wrapper).executePendingCommands(handler);
                    // Stops here because that listener's own executePendingCommands continues the
                    // hand-over further down.
                    return;
                } else if (wrapper.wrapped instanceof MucCommandListenerDecorator) {
                    wrapper = ((MucCommandListenerDecorator) wrapper.wrapped);
                } else wrapper = null;
            }

        }

    }
}
