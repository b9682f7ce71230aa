/*
 * Preparing-to-enter state before an activity is opened. It can be reached from the active states,
 * from a lifecycle finished with ZERO_VALID_STAGES_LEFT, and from a wreck caused by a lost Jabber
 * connection.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class PreparingToOpenActivityState extends MelsaNo {

    @Override public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.PREPARING_TO_OPEN_ACTIVITY;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_preparing_to_open_activity);
    }

    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {

        // Its phase is not in SWITCHABLE_STATES, so after IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS
        // canFollow reaches this switch, where the default rejects it.
        switch (previous.getState()) {
        case OPENING_ACTIVITY:
        case TRYING_TO_PRESERVE_ACTIVITY:
        case LISTENING_MESSAGES:
            return true;
        case LIFECYCLE_FINISHED:
            final LifecycleFinishedState.FinishReason finishReason = ((LifecycleFinishedState) previous).getReason();
            return CollectionUtils.containsEnum(finishReason,
                    LifecycleFinishedState.FinishReason.ZERO_VALID_STAGES_LEFT);
        case WRECKLY_BROKEN:
            // TEACHER_LEFT_THE_ROOM wrecks are rejected.
            return ((WrecklyBrokenState) previous).getReason() == TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION;
        default:
            return false;
        }
    }
}
