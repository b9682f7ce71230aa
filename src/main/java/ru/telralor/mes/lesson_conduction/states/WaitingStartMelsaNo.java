/*
 * Represents waiting for the lesson to start, in the entering-room-or-activity phase, and lists
 * the previous states that may lead to it.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import session.AppSettings;

public class WaitingStartMelsaNo extends MelsaNo {
    @Override
    public Phase getPhase() {
        return Phase.ENTERING_ROOM_OR_ACTIVITY;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.WAITING_START_LESSON;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_waiting_start_lesson);
    }

    @Override
    public boolean isAllowedAfter(MelsaNo state, GalriVia galriVia) {
        switch (state.getState()) {
            case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
            case LISTENING_MESSAGES:
            case OPENING_ACTIVITY:
                return true;
            case WAITING_TEACHER_ONLINE:
                // After waiting for the teacher, this step follows only while the teacher is still
                // offline.
                return !galriVia.isTeacherOnline();

            case WRECKLY_BROKEN:
                // A wreck leads here only when it was caused by a lost Jabber connection and the
                // Jabber client is still not logged on. The cast assumes every WRECKLY_BROKEN
                // state is a WrecklyBrokenState.
                return ((WrecklyBrokenState) state).getReason() == TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION
                        && !AppSettings.getInstance().getjClient().isLogonInJabber();
            default:
                return false;
        }
    }

}
