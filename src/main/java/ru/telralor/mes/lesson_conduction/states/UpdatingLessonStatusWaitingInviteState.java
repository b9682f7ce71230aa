/*
 * Describes the lesson step in which the lesson status is being updated while an invite is
 * awaited. It reports the entering-room-or-activity phase and a localized label, and it decides
 * which preceding states may lead into it.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class UpdatingLessonStatusWaitingInviteState extends MelsaNo {
    @Override
    public Phase getPhase() {
        return Phase.ENTERING_ROOM_OR_ACTIVITY;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.UPDATING_LESSON_STATUS_WAITING_INVITE;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_updating_lesson_status_waiting_invite);
    }

    @Override
    public boolean isAllowedAfter(MelsaNo state, GalriVia galriVia) {
        // Entering the room or loading entities at start leads here only in the
        // start-lesson-button scenario. A failed operation leads here only if its kinds include
        // updating the lesson status or entering the room. Every other predecessor yields false.
        switch (state.getState()) {
            case ENTERING_ROOM:
            case LOADING_ENTITIES_AT_START:
                return galriVia.getScenario() == GalriVia.Scenario.START_LESSON_BUTTON;
            case FAILED_TO_PERFORM_OPERATION:
                FailedToPerformOperationState failedState = (FailedToPerformOperationState) state;
                return CollectionUtils.containsEnum(failedState.getWhich(),
                        new FailedToPerformOperationState.OperationKind[]{
                                FailedToPerformOperationState.OperationKind.UPDATING_LESSON_STATUS,
                                FailedToPerformOperationState.OperationKind.ENTERING_ROOM
                        }
                );
        }
        return false;
    }
}
