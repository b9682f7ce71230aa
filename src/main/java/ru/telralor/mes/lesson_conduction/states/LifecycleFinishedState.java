/*
 * Terminal FINISHING-phase state that carries a FinishReason, which other states inspect to decide
 * whether they may follow it. For example, LoadingComponentsState checks for
 * FAILED_TO_LOAD_COMPONENTS_AT_RECONNECT and MucRoomDestroyedState checks for MUC_ROOM_DESTROYED.
 * The reason is the only serialized field, and fromFailedToPerformOperation turns a failed
 * operation kind into a reason.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.error.report.ErrorReporter;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class LifecycleFinishedState extends MelsaNo {

    /**
     * Through canFollow this state is accepted only after another LIFECYCLE_FINISHED state, which
     * canFollow admits before reaching this method; every other previous state is rejected here.
     */
    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        return false;
    }

    @Override public Phase getPhase() {
        return Phase.FINISHING;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.LIFECYCLE_FINISHED;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_lifecycle_finished);
    }

    /**
     * Written and read as the "reason" JSON property. It is null when the JSON lacks it or when
     * the reason comes from an unmapped operation kind.
     */
    private final FinishReason reason;

    @JsonCreator
    public LifecycleFinishedState(@JsonProperty("reason") FinishReason reason) {
        this.reason = reason;
    }

    public LifecycleFinishedState.FinishReason getReason() {
        return reason;
    }

    public enum FinishReason {
        FAILED_TO_LOAD_COMPONENTS_AT_RECONNECT,
        FAILED_TO_CHECK_LESSON_COMPONENTS_FOR_TEACHER,
        LESSON_NOT_IN_PROGRESS,
        MUC_ROOM_DESTROYED,
        ENTITIES_UNAVAILABLE,
        FAILED_TO_FIND_CALENDAR_LESSON_BY_LESSON_ID,
        ZERO_VALID_STAGES_LEFT,
        PERFORM_FINISH_LESSON,
        FAILED_TO_UPDATE_CALENDAR_LESSON_STATUS,
        SHOW_COMPONENTS_LOADING_DIALOG,
        UNSUPPORTED_LESSON_STAGE_TYPE,
        FAILED_TO_CHECK_LESSON_IN_PROGRESS,
        FAILED_TO_ENTER_ROOM,
        ERROR_IN_APP_LOGIC,
        RECEIVED_INVITE_FOR_REAL_LESSON,
        ON_DIALOG_OK,
        MUC_COMMAND,
        COULD_LOAD_NOTHING,
        FINISHED_TO_OPEN_PREVIEW,
        CONNECTION_FROM_IN_ROOM_WHILE_REJECTED,
        PRESSED_BACK_FOR_PUPIL_IN_DEBUG_MODE,
        FAILED_TO_CREATE_CALENDAR_LESSON_ON_SERVER,
        EMPTY_LESSON_STAGES,
        CANNOT_LOAD_BASES,
        WAITING_TEACHER_ONLINE_TIMEOUT,
        WAITING_INVITE_TIMEOUT,
        FAILED_TO_LOAD_ENTITIES_AT_START,
        UNSUPPORTED_USER_ROLE,
        COLLAPSE,
        ;
        /**
         * Both in-progress checks collapse into FAILED_TO_CHECK_LESSON_IN_PROGRESS, and
         * UPDATING_LESSON_STATUS gives FAILED_TO_UPDATE_CALENDAR_LESSON_STATUS. Kinds without a
         * case are logged and yield null, so the caller must handle a null reason.
         */
        public static FinishReason fromFailedToPerformOperation(FailedToPerformOperationState.OperationKind operation) {
            switch (operation) {
                case ENTERING_ROOM:
                    return FAILED_TO_ENTER_ROOM;
                case CHECKING_LESSON_COMPONENTS_FOR_TEACHER:
                    return FAILED_TO_CHECK_LESSON_COMPONENTS_FOR_TEACHER;
                case CHECKING_LESSON_IS_IN_PROGRESS_BEFORE_ENTERED_ROOM:
                case CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT:
                    return FAILED_TO_CHECK_LESSON_IN_PROGRESS;
                case UPDATING_LESSON_STATUS:
                    return FAILED_TO_UPDATE_CALENDAR_LESSON_STATUS;
                default:
                    ErrorReporter.logError("Unsupported constant " + operation, "LESSON_LIFECYCLE");
                    return null;
            }
        }
    }

    /**
     * Includes the reason, e.g. LifecycleFinished{reason=COLLAPSE}, unlike the base version, which
     * prints only the class name.
     */
    @Override public String toString() {
        return "LifecycleFinished{reason=" + reason + "}";
    }
}
