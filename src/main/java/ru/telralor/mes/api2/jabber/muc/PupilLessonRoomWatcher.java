/*
 * Tracks whether the teacher is present in the pupil's lesson room and reports the
 * TEACHER_LEFT_THE_ROOM reason to a StateChangeListener. It calls onStateExited when the teacher
 * is judged absent, and onStateEntered when the teacher is back and canHandleState allows it. Two
 * sources feed it: a RepeatingTask that polls conduction.isTeacherOnline(), and the
 * JabberRoomUsersObserver callbacks for users entering or leaving the room. All callbacks share
 * one Handler, so the poll and the delayed absence report can be cancelled together when the
 * lesson phase becomes WRECKLY_BROKEN or FINISHING.
 */
package ru.telralor.mes.api2.jabber.muc;

import android.os.Handler;

import session.AppSettings;

import app.melsano.EmptyMelsaNoListener;
import app.melsano.MelsaNoListener;

import app.logging.AppLogger;

import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.api2.jabber.JabberRoomUsersObserver;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.lesson_conduction.states.MelsaNo;
import ru.telralor.mes.lesson_conduction.states.MelsaNoType;
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState;
import ru.telralor.mes.utils.RepeatingTask;

import talrerio.StateChangeListener;

@SuppressWarnings("Duplicates")
public class PupilLessonRoomWatcher implements JabberRoomUsersObserver {
    /**
     * The no-argument constructor binds to the Looper of the thread that builds this watcher, so
     * that thread needs a Looper, and every posted callback here runs on it.
     */
    private final Handler handler = new Handler();
    private final JClient jc = AppSettings.getInstance().getjClient();
    private final StateChangeListener modalDialogController;
    private final GalriVia conduction;

    private final RepeatingTask statusUpdater = new RepeatingTask(handler, 10 * 1000) {
        @Override
        public boolean runIteration() {
            checkTeacherIsOnline();
            return true;
        }
    };

    /**
     * A single Runnable instance, so the object teacherLeft(true) posts is the same one the
     * conduction listener removes; posting it twice before it runs queues it twice.
     */
    private final Runnable userLeftRoomRunnable = new Runnable() {
        @Override
        public void run() {
            modalDialogController.onStateExited(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM);
        }

    };

    private final MelsaNoListener conductionListener = new EmptyMelsaNoListener() {

        @Override
        public void onStatusChanged(GalriVia conduction, MelsaNo oldState, MelsaNo newState) {
            super.onStatusChanged(conduction, oldState, newState);
            // Both phases share one cleanup body, and any other phase leaves the watcher running.
            // After unregistering, later state changes no longer reach this listener.
            switch (newState.getPhase()) {
                case WRECKLY_BROKEN:
                case FINISHING:
                    handler.removeCallbacks(statusUpdater);
                    handler.removeCallbacks(userLeftRoomRunnable);
                    conduction.unregisterConductionListener(conductionListener);
            }
        }

    };

    public PupilLessonRoomWatcher(StateChangeListener modalDialogController, GalriVia conduction) {
        this.modalDialogController = modalDialogController;
        this.conduction = conduction;
        statusUpdater.run();
        conduction.registerConductionListener(conductionListener);
    }

    /**
     * Runs on each poll iteration. If the teacher is online, it clears the reason only when
     * canHandleState agrees. If not, it calls teacherLeft(false), so each poll repeats the absence
     * report without delay for as long as the teacher stays away.
     */
    private void checkTeacherIsOnline() {
        if (conduction.isTeacherOnline()) {
            AppLogger.debug("Учитель есть в комнате.", "IN_LESSON");
            if (modalDialogController.canHandleState(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM)) {
                AppLogger.debug("Удаляем причину " + TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM, "MUC_TEACHER_GAD");
                modalDialogController.onStateEntered(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM);
            }
        } else {
            AppLogger.warn("Учителя нет в комнате.", new Throwable(), "IN_LESSON");
            teacherLeft(false);
        }
    }

    private void teacherCame() {
        AppLogger.debug("Учитель пришел!", "MUC_PINGS");
        handler.removeCallbacks(userLeftRoomRunnable);
        if (modalDialogController.canHandleState(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM)) {
            AppLogger.debug("Удаляем причину " + TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM, "MUC_TEACHER_GAD");
            modalDialogController.onStateEntered(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM);
        }
    }

    /**
     * Reports the absence either at once or after 1000 ms through userLeftRoomRunnable. It returns
     * without reporting while the lesson is finishing, or when jc is non-null and not logged on. A
     * null jc does not block the report.
     */
    private void teacherLeft(boolean delay) {
        App.logDebugTag("Учитель ушел");
        if (conduction.isFinishing()) {
            AppLogger.warn("Пытаемся показать модальный диалог, когда урок находится в завершающей стадии, ничего не делаем", new Throwable(), "MUC_TEACHER_GAD");
            return;
        }

        if (jc != null && !jc.isLogonInJabber()) {
            AppLogger.debug("Учитель ушел, но не залогинены в Jabber, ничего не делаем", "MUC_TEACHER_GAD");
            return;
        }

        if (delay) {
            AppLogger.info("Учитель ушел, показываем модальный диалог через 1 сек.", "MUC_TEACHER_GAD");
            handler.postDelayed(userLeftRoomRunnable, 1000);
        } else {
            AppLogger.info("Учитель ушел, показываем модальный диалог.", "MUC_TEACHER_GAD");
            modalDialogController.onStateExited(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM);
        }
    }

    public void onResourceLeft(String resource) {
        // equalsIgnoreCase is called on getRoom(), so the room must not be null, while a null
        // argument simply compares false.
        if (conduction.getRoom().equalsIgnoreCase(resource)) {
            if (conduction.getStage() == MelsaNo.Phase.ACTIVE || conduction.getStatus() == MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY) {
                if (!conduction.isTeacherOnline()) {
                    teacherLeft(true);
                }
            }
        }
    }

    @Override
    public void onUserEnteredRoom(String pupil, int pupilOrder) {
        // Reacts only while the stage is ACTIVE, whereas the leave callbacks also accept
        // TRYING_TO_PRESERVE_ACTIVITY.
        if (conduction.getRoom().equalsIgnoreCase(pupil) && conduction.getStage() == MelsaNo.Phase.ACTIVE) {
            boolean isTeacherOrContentDev = conduction.isTeacherOnline();
            boolean canHandle = modalDialogController.canHandleState(TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM);
            String message = "onUserEnteredRoom(" + pupilOrder + "), isTeacherOrContentDev=" + isTeacherOrContentDev;
            if (isTeacherOrContentDev && canHandle) {
                AppLogger.info(message, "IN_LESSON", "MUC_PINGS");
                teacherCame();
            } else {
                AppLogger.debug(message, "IN_LESSON", "MUC_PINGS");
            }
        }
    }

    @Override
    public void onUserLeftRoom(String pupil, int pupilOrder) {
        if (conduction.getRoom().equalsIgnoreCase(pupil)) {
            if (conduction.getStage() == MelsaNo.Phase.ACTIVE || conduction.getStatus() == MelsaNoType.TRYING_TO_PRESERVE_ACTIVITY) {
                if (!conduction.isTeacherOnline()) {
                    teacherLeft(true);
                }
            }
        }
    }

    /**
     * Stops the poll, drops any pending absence report and unregisters the conduction listener.
     */
    public void onActivityDestroy() {
        statusUpdater.stop();
        handler.removeCallbacks(userLeftRoomRunnable);
        conduction.unregisterConductionListener(conductionListener);
    }

}
