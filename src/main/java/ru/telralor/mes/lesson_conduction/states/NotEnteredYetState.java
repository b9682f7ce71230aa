/*
 * Entry-point state before the room is entered. Its allowed predecessors depend on the conduction
 * scenario: the start button, an invite to a pupil or teacher, or a reconnect after relogin.
 * Unlisted scenarios reject every predecessor.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class NotEnteredYetState extends MelsaNo {

    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {

        final GalriVia.Scenario scenario = conduction.getScenario();
        switch (scenario) {
            case START_LESSON_BUTTON:
                // A lesson started in place of a wreckly broken one comes here only from a
                // PreparingToOpenActivityState instance. Otherwise it comes from creating the
                // calendar lesson, the teacher component check or stage loading.
                if (conduction.isStartedInsteadOfWrecklyBrokenLesson()) {
                    return previous instanceof PreparingToOpenActivityState;
                } else {
                    return CollectionUtils.containsEnum(previous.getState(),
                            MelsaNoType.CREATING_CALENDAR_LESSON,
                            MelsaNoType.CHECKING_LESSON_COMPONENTS_FOR_TEACHER,
                            MelsaNoType.LOADING_LESSON_STAGES);
                }
            case RECEIVED_INVITE_PUPIL:
            case RECEIVED_INVITE_TEACHER:
                // Pupil and teacher invites share one list, so a pupil invite following
                // LOADING_LESSON_STAGES is accepted.
                return CollectionUtils.containsEnum(previous.getState(),
                        MelsaNoType.LOADING_LESSON_STAGES,
                        MelsaNoType.CHECKING_LESSON_IS_IN_PROGRESS,
                        MelsaNoType.WAITING_ENTITIES_INITIALIZED,
                        MelsaNoType.LOADING_ENTITIES_AT_START);
            case RECONNECTING_AFTER_RELOGIN_TEACHER:
            case RECONNECTING_AFTER_RELOGIN_PUPIL:
                switch (previous.getState()) {
                    case WAITING_ENTITIES_INITIALIZED:
                        // The cast relies on the type, so the previous state must be a
                        // WaitingEntitiesInitializedState; only the two init points listed
                        // qualify.
                        return CollectionUtils.containsEnum(
                                ((WaitingEntitiesInitializedState) previous).getWhere(),
                                WaitingEntitiesInitializedState.EntitiesInitPoint.TEACHER_BEFORE_CHECKING_COMPONENTS,
                                WaitingEntitiesInitializedState.EntitiesInitPoint.BEFORE_CHECKING_LESSON_IN_PROGRESS
                        );
                    case LOADING_LESSON_STAGES:
                        // The scenario is already one of the two reconnects, so this admits stage
                        // loading only for the teacher; a pupil reconnect after
                        // LOADING_LESSON_STAGES gives false.
                        return CollectionUtils.containsEnum(scenario, GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER);
                    case CHECKING_LESSON_IS_IN_PROGRESS:
                        // Both reconnect scenarios are listed, so this case always returns true.
                        return CollectionUtils.containsEnum(scenario,
                                GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_PUPIL,
                                GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER
                        );
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    @Override public Phase getPhase() {
        return Phase.ENTRY_POINT;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.NOT_ENTERED_YET;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_not_entered_yet);
    }
}
