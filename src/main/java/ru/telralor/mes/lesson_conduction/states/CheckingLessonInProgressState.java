/*
 * Lesson state for checking whether a lesson is already in progress, in the PREPARING_TO_ENTER
 * phase. One class serves two stages, told apart by the immutable where field, which Jackson fills
 * from the "where" property. The stage widens what may follow room entry here, and
 * CheckingLessonComponentsState also reads it to accept a transition. isAllowedAfter decides from
 * the predecessor's type, the scenario and the conduction's reconnect flags.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class CheckingLessonInProgressState extends MelsaNo {

    /**
     * Stage of this check; AFTER_DOWNLOADING_COMPONENTS makes an ENTERING_ROOM predecessor always
     * acceptable.
     */
    private final LessonCheckStage where;

    @JsonCreator
    public CheckingLessonInProgressState(@JsonProperty("where") LessonCheckStage where) {
        this.where = where;
    }

    @Override
    public boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        MelsaNoType previousStateType = previousState.getState();
        switch (previousStateType) {
            case CHECKING_LESSON_COMPONENTS_FOR_TEACHER:
                // After the components check, only the invite and relogin-reconnect teacher
                // scenarios continue here; the start-button path from that check is accepted by
                // CreatingCalendarMelsaNo instead.
                return CollectionUtils.containsEnum(context.getScenario(), new GalriVia.Scenario[]{
                        GalriVia.Scenario.RECEIVED_INVITE_TEACHER,
                        GalriVia.Scenario.RECONNECTING_AFTER_RELOGIN_TEACHER});
            case UPDATING_LESSON_STATUS_WAITING_INVITE:
                return context.getScenario() == GalriVia.Scenario.START_LESSON_BUTTON;
            case WAITING_ENTITIES_INITIALIZED:
                WaitingEntitiesInitializedState waitingEntitiesInitializedState = (WaitingEntitiesInitializedState) previousState;
                // The scenario must be non-null here, because a switch on a null enum throws
                // NullPointerException. A teacher invite qualifies only outside reconnects, and
                // both teacher scenarios need the wait to have been at
                // TEACHER_BEFORE_CHECKING_COMPONENTS.
                switch (context.getScenario()) {
                    case RECEIVED_INVITE_TEACHER:
                        return (!context.isReconnectingOrWaitingReconnect())
                                && (waitingEntitiesInitializedState.getWhere() == WaitingEntitiesInitializedState.EntitiesInitPoint.TEACHER_BEFORE_CHECKING_COMPONENTS);
                    case RECONNECTING_AFTER_RELOGIN_TEACHER:
                        return waitingEntitiesInitializedState.getWhere() == WaitingEntitiesInitializedState.EntitiesInitPoint.TEACHER_BEFORE_CHECKING_COMPONENTS;
                    default:
                        return false;
                }
            case ENTERING_ROOM:
                // The post-download stage skips the scenario test below.
                if (where == LessonCheckStage.AFTER_DOWNLOADING_COMPONENTS) {
                    return true;
                }
                // Pupils and the start button always pass. A teacher invite needs a reconnect, and
                // a teacher relogin reconnect needs a reconnect that is not itself after relogin,
                // so true and true gives false.
                switch (context.getScenario()) {
                    case START_LESSON_BUTTON:
                        return true;
                    case RECEIVED_INVITE_TEACHER:
                        return context.isReconnectingOrWaitingReconnect();
                    case RECONNECTING_AFTER_RELOGIN_TEACHER:
                        return context.isReconnectingOrWaitingReconnect() && !context.isReconnectingAfterRelogin();
                    case RECEIVED_INVITE_PUPIL:
                    case RECONNECTING_AFTER_RELOGIN_PUPIL:
                        return true;
                    default:
                        return false;
                }
            case TRYING_TO_PRESERVE_ACTIVITY:
                return context.isReconnectingOrWaitingReconnect();
            case FAILED_TO_PERFORM_OPERATION:
                FailedToPerformOperationState.OperationKind operationKind = ((FailedToPerformOperationState) previousState).getWhich();
                // Retries after a failed room entry or after either failed in-progress check.
                return CollectionUtils.containsEnum(operationKind, new FailedToPerformOperationState.OperationKind[]{
                        FailedToPerformOperationState.OperationKind.ENTERING_ROOM,
                        FailedToPerformOperationState.OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_BEFORE_ENTERED_ROOM,
                        FailedToPerformOperationState.OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT});
            case LIFECYCLE_FINISHED:
                // A finished lifecycle may reopen this check only when it ended because the lesson
                // was not in progress, and never in the start-button scenario.
                return (context.getScenario() != GalriVia.Scenario.START_LESSON_BUTTON) && (((LifecycleFinishedState) previousState).getReason() == LifecycleFinishedState.FinishReason.LESSON_NOT_IN_PROGRESS);
            default:
                return false;
        }
    }

    @Override
    public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.CHECKING_LESSON_IS_IN_PROGRESS;
    }

    @Override
    public String getText() {
        return App.getAppResources().getString(R.string.lesson_checking_lesson_is_in_progress);
    }

    public LessonCheckStage getWhere() {
        return where;
    }

    public enum LessonCheckStage {
        DEFAULT,
        AFTER_DOWNLOADING_COMPONENTS
    }
}
