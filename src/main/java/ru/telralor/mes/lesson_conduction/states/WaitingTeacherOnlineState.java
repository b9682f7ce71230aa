/*
 * Represents waiting for the teacher to come online during the entering-room-or-activity phase,
 * with rules on which previous states may lead to it.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class WaitingTeacherOnlineState extends MelsaNo {
    @Override
    public Phase getPhase() {
        return Phase.ENTERING_ROOM_OR_ACTIVITY;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.WAITING_TEACHER_ONLINE;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_waiting_teacher_online);
    }

    @Override
    protected boolean isAllowedAfter(MelsaNo state, GalriVia galriVia) {
        switch (state.getState()) {
            case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
                return true;

            case OPENING_ACTIVITY:
                // From opening the activity, this step follows only when the teacher is reported
                // online.
                return galriVia.isTeacherOnline();

            case WRECKLY_BROKEN:
                WrecklyBrokenState wrecklyBroken = (WrecklyBrokenState) state;
                // A teacher-left wreck leads here only while the teacher is offline. Any other
                // wreck reason is accepted unconditionally, so LOST_JABBER_CONNECTION returns true
                // whatever the teacher's status.
                switch (wrecklyBroken.getReason()) {
                    case TEACHER_LEFT_THE_ROOM:
                        return !galriVia.isTeacherOnline();
                    default:
                        return true;
                }

            case TRYING_TO_PRESERVE_ACTIVITY:
                return true;

            case WAITING_START_LESSON:
                return true;
        }
        return false;
    }
}
