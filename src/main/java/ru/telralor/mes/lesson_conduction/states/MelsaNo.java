/*
 * Base of the lesson-conduction state machine: each subclass names its MelsaNoType, Phase and
 * localized text, and decides in isAllowedAfter which previous states it may follow. Callers ask
 * the candidate next state canFollow(current, conduction), which applies shared rules before the
 * subclass check. The phase predicates and isEnteringRoom group states without listing each type.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import app.error.report.ErrorReporter;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

/**
 * State of a lesson conduction. Serialized with the concrete class name
 * stored in the "class" property.
 */
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.CLASS,
        property = "class"
)
public abstract class MelsaNo {

    @JsonIgnore public abstract MelsaNoType getState();

    /** Localized text of state */
    @JsonIgnore public abstract String getText();

    @JsonIgnore public abstract Phase getPhase();

    @JsonIgnore public final boolean isFinishing() {
        return getPhase() == Phase.FINISHING;
    }

    @JsonIgnore public final boolean isActive() {
        return getPhase() == Phase.ACTIVE;
    }

    @JsonIgnore public final boolean isEntering() {
        return CollectionUtils.containsEnum(getPhase(),
                Phase.PREPARING_TO_ENTER, Phase.ENTERING_ROOM_OR_ACTIVITY
        );
    }

    /** Method to be implemented by derivated classes */
    protected abstract boolean isAllowedAfter(MelsaNo previous, GalriVia conduction);

    /** This method calls subclass's method in addition to other checks */
    public final boolean canFollow(MelsaNo previous, GalriVia conduction) {
        // Any state may follow LIFECYCLE_FINISHED, and the subclass is not consulted.
        switch (previous.getState()) {
            case LIFECYCLE_FINISHED:
                return true;
            default:
                // After IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS, states whose phase is in
                // SWITCHABLE_STATES pass outright. ListeningMessagesState (ACTIVE) passes even
                // though its own set lacks that state, while PreparingToOpenActivityState
                // (PREPARING_TO_ENTER) goes on to its own check.
                if (previous.getState() == MelsaNoType.IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS) {
                    final Phase phase = getPhase();
                    if (CollectionUtils.containsEnum(phase, Phase.SWITCHABLE_STATES)) {
                        return true;
                    }
                }
                return isAllowedAfter(previous, conduction);
        }
    }

    public enum Phase {
        ENTRY_POINT,
        PREPARING_TO_ENTER,
        ENTERING_ROOM_OR_ACTIVITY,
        ACTIVE,
        FINISHING,
        POSTPONED,
        WRECKLY_BROKEN;

        public static final Phase[] SWITCHABLE_STATES = new Phase[]{ ACTIVE, WRECKLY_BROKEN };
    }

    /** State text without a trailing period */
    @JsonIgnore public String getDisplayText() {
        final String t = getText();
        // Removes at most one trailing period: "Done." gives "Done", and "Wait..." gives "Wait..".
        return t.endsWith(".") ? t.substring(0, t.length()-1) : t;
    }

    @JsonIgnore public boolean isEnteringRoom() {
        switch (getState()) {
            case NOT_ENTERED_YET:
            case CREATING_CALENDAR_LESSON:
            case LOADING_LESSON_STAGES:
            case CHECKING_LESSON_COMPONENTS_FOR_TEACHER:
            case CHECKING_LESSON_IS_IN_PROGRESS:
            case LOADING_COMPONENTS:
            case UPDATING_LESSON_STATUS_WAITING_INVITE:
            case MUC_ROOM_DESTROYED:
            case LEAVING_ROOM:
            case LOADING_ENTITIES_AT_START:
                return false;

            case ENTERING_ROOM:
            case WAITING_TEACHER_ONLINE:
            case WAITING_START_LESSON:
            case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
            case PREPARING_TO_OPEN_ACTIVITY:
            case OPENING_ACTIVITY:
            case LISTENING_MESSAGES:
            case TRYING_TO_PRESERVE_ACTIVITY:
            case WRECKLY_BROKEN:
                return true;

            case FAILED_TO_PERFORM_OPERATION:
                // Checks the class first, and the result is true only when the failed operation
                // was entering the room.
                if (this instanceof FailedToPerformOperationState) {
                    final FailedToPerformOperationState.OperationKind which =
                            ((FailedToPerformOperationState) this).getWhich();
                    return which == FailedToPerformOperationState.OperationKind.ENTERING_ROOM;
                }
                return false;

            // Unchecked cast: a state reporting WAITING_ENTITIES_INITIALIZED must be a
            // WaitingEntitiesInitializedState, or a ClassCastException follows.
            case WAITING_ENTITIES_INITIALIZED:
                return ((WaitingEntitiesInitializedState) this).getWhere() ==
                        WaitingEntitiesInitializedState.EntitiesInitPoint.ENTERED_ROOM;

            // Reached by types not listed above, currently LIFECYCLE_FINISHED. The type is logged
            // under LESSON_LIFECYCLE and counted as entering, so a new MelsaNoType constant
            // needs a case here.
            default:
                ErrorReporter.logError("Unsupported status "+getState(), "LESSON_LIFECYCLE");
                return true;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
