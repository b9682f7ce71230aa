/*
 * Lesson state for entering the room, in the ENTERING_ROOM_OR_ACTIVITY phase. The static create()
 * checks the Jabber client first and returns either this state or a ready-made ENTERING_ROOM
 * failure. isAllowedAfter lists the predecessors that may lead into room entry.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import app.content3.ProfileManager;
import session.AppSettings;

public class EnteringRoomState extends MelsaNo {

    /**
     * Returns a FailedToPerformOperationState with ENTERING_ROOM and null info when the client
     * from AppSettings is null or not logged on, so callers always get a state and need no null
     * check. This class accepts that failure as its predecessor when entry is tried again.
     */
    public static MelsaNo create() {
        JClient jClient = AppSettings.getInstance().getjClient();
        return ((jClient != null) && jClient.isLogonInJabber()) ? new EnteringRoomState() : new FailedToPerformOperationState(FailedToPerformOperationState.OperationKind.ENTERING_ROOM, null);
    }

    @Override
    public boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        MelsaNoType previousStateType = previousState.getState();
        switch (previousStateType) {
            case LISTENING_MESSAGES:
                return context.isReconnectingOrWaitingReconnect();
            case WAITING_START_LESSON:
                return true;
            case PREPARING_TO_OPEN_ACTIVITY:
                return true;
            case OPENING_ACTIVITY:
                return true;
            case WAITING_ENTITIES_INITIALIZED:
                // Non-start-button scenarios may enter once entities have finished initializing at
                // the ENTERED_ROOM point.
                return (context.getScenario() != GalriVia.Scenario.START_LESSON_BUTTON)
                        && (((WaitingEntitiesInitializedState) previousState).getWhere() == WaitingEntitiesInitializedState.EntitiesInitPoint.ENTERED_ROOM);
            case WRECKLY_BROKEN:
                // Re-entry after a wreck needs both the context flag for a missing teacher and the
                // TEACHER_LEFT_THE_ROOM reason.
                return context.isWrecklyBrokenDueToNoTeacher()
                        && (((WrecklyBrokenState) previousState).getReason() == TryingToPreserveActivityState.WreckReason.TEACHER_LEFT_THE_ROOM);
            case TRYING_TO_PRESERVE_ACTIVITY:
                return context.isReconnectingOrWaitingReconnect();
            case FAILED_TO_PERFORM_OPERATION:
                return (((FailedToPerformOperationState) previousState).getWhich() == FailedToPerformOperationState.OperationKind.ENTERING_ROOM);
            case WAITING_TEACHER_ONLINE:
                // Only a pupil waiting for a teacher who is offline may go on to enter.
                return ProfileManager.getCurrentProfile().isPupil() && !context.isTeacherOnline();
            case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
                return true;
            case LIFECYCLE_FINISHED:
                // A finished lifecycle leads here only when no calendar lesson was found for the
                // lesson id.
                return ((LifecycleFinishedState) previousState).getReason() == LifecycleFinishedState.FinishReason.FAILED_TO_FIND_CALENDAR_LESSON_BY_LESSON_ID;
            default:
                return false;
        }
    }

    @Override
    public Phase getPhase() {
        return Phase.ENTERING_ROOM_OR_ACTIVITY;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.ENTERING_ROOM;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_entering_room);
    }
}
