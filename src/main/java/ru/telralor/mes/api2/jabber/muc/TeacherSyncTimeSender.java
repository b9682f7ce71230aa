/*
 * Repeatedly sends a sync-time command through MUCCommandHandler, carrying the time left until the
 * lesson end and the current stage's elapsed time. The object is its own Runnable on a private
 * Handler: each run sends and then reschedules itself after PING_TIMEOUT, or only reschedules when
 * the Jabber client is missing, disconnected or not logged on. startSendingPings clears pending
 * runs, subscribes to NETWORK_LOST and runs once at once. stopSendingPings or a NETWORK_LOST event
 * removes pending runs.
 */
package ru.telralor.mes.api2.jabber.muc;

import android.os.Handler;

import session.AppSettings;

import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;

import java.util.Set;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.TeacherLessonModel;
import ru.telralor.mes.utils.CollectionUtils;

public class TeacherSyncTimeSender implements Runnable, NotificationObserver {
    private static final long PING_TIMEOUT = 25 * 1000;

    private static final Set<NotificationEvent> events = CollectionUtils.toSet(new NotificationEvent[]{
            NotificationEvent.NETWORK_LOST
    });

    private final TeacherLessonModel model;
    private final MUCCommandHandler mucCommandHandler;
    /**
     * Set on the first run that finds the end time unsynchronized and never reset, so only that
     * one run is skipped.
     */
    private boolean skippedDueToTimeNotSynchronized;
    private final Handler handler = new Handler();

    public TeacherSyncTimeSender(TeacherLessonModel model, MUCCommandHandler mucCommandHandler) {
        this.model = model;
        this.mucCommandHandler = mucCommandHandler;
    }

    @Override
    public void onNotification(NotificationEvent event, Object... args) {
        if (event == NotificationEvent.NETWORK_LOST) {
            // Only cancels pending runs; the observer stays subscribed, and only startSendingPings
            // starts the pings again.
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        JClient jc = AppSettings.getInstance().getjClient();

        if (jc == null || !jc.isConnected()) {
            AppLogger.error("Не отправляем пинг, jabber не подключен (попробуем отправить через " + PING_TIMEOUT + "мс)", "MUC_PINGS");
            handler.postDelayed(this, PING_TIMEOUT);
            return;
        }
        if (!jc.isLogonInJabber()) {
            AppLogger.error("Не отправляем пинг, jabber-клиент не залогинен на xmpp-сервере (попробуем отправить через " + PING_TIMEOUT + "мс)", "MUC_PINGS");
            handler.postDelayed(this, PING_TIMEOUT);
            return;
        }
        if (!model.isTimeSynchronized()) {
            // Example: unsynchronized on the first run, so it skips and retries after 10000 ms; if
            // the time is still unsynchronized then, the flag is already set and the ping is sent.
            if (!skippedDueToTimeNotSynchronized) {
                AppLogger.debug("Не отправляем пинг, т.к. время конца урока не синхронизировано (не делаем так более 1 раза, попробуем отправить через 10000мс)", "MUC_PINGS");
                skippedDueToTimeNotSynchronized = true;
                handler.postDelayed(this, 10000);
                return;
            }
        }

        DorreTro currentStage = model.getCurrentStage();
        // синхронизация времени, считаем сколько времени должно быть
        long realTimeMillis = model.getLessonEndTime().getTimeInMillis() - System.currentTimeMillis();
        long elapsedTime = currentStage != null ? currentStage.getElapsedTime() : 0;
        AppLogger.debug("Отправляем пинг (" + realTimeMillis + " " + elapsedTime + ")", "MUC_PINGS");
        mucCommandHandler.sendSyncTimeCommand(realTimeMillis, elapsedTime);
        handler.postDelayed(this, PING_TIMEOUT);
    }

    public void startSendingPings() {
        AppLogger.debug("Начинаем посылать пинги, hash " + hashCode(), "MUC_PINGS");
        // Clearing first keeps a repeated start from leaving two chains of pending runs.
        handler.removeCallbacks(this);
        NotificationCenter.addObservers(this, events);
        run();
    }

    public void stopSendingPings() {
        AppLogger.debug("Заканчиваем посылать пинги, hash " + hashCode(), "MUC_PINGS");
        NotificationCenter.removeObservers(this, events);
        handler.removeCallbacks(this);
    }
}
