/*
 * Lesson state that records which operation failed and the request it served. Its OperationKind
 * enum holds two static maps: one ties each kind to the LifecycleFinishedState reason that may
 * precede it, the other to the state class whose run counts as a retry source. A static block
 * fills both maps and fails class initialization if any kind lacks an entry. isAllowedAfter checks
 * a finished-lifecycle predecessor against the first map, then applies kind-specific rules and
 * falls back to the second map.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import lesson.conduction.GalriViaManager;

import ru.telralor.mes.R;
import ru.telralor.mes.api2.jabber.JClient;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import app.content3.ProfileManager;
import app.error.report.ErrorReporter;
import ru.telralor.mes.utils.CollectionUtils;
import session.AppSettings;

public class FailedToPerformOperationState extends MelsaNo {
    /**
     * Kind of failed operation; it drives transitions, phase and text, and getText needs it
     * non-null.
     */
    private final OperationKind which;
    /**
     * Request tied to the failure; EnteringRoomState.create passes null, so readers must allow for
     * a null value.
     */
    private final GalriViaManager.ConductionRequest info;

    @JsonCreator
    public FailedToPerformOperationState(@JsonProperty("which") OperationKind which,
                                         @JsonProperty("info") GalriViaManager.ConductionRequest info) {
        this.which = which;
        this.info = info;
    }

    @Override
    public boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        if (previousState instanceof LifecycleFinishedState) {
            // This is checked before the kind switch, so any LifecycleFinishedState is judged only
            // by its reason. For example, UPDATING_LESSON_STATUS and LOADING_ENTITIES_AT_START
            // both accept FAILED_TO_UPDATE_CALENDAR_LESSON_STATUS.
            return ((LifecycleFinishedState) previousState).getReason() == OperationKind.lifecycleFinishedReasonMap.get(which);
        }
        switch (which) {
            case ENTERING_ROOM:
                // ENTERING_ROOM failures may follow waiting, activity-opening and in-room states
                // outright, and the listening state only during a reconnect.
                switch (previousState.getState()) {
                    case LISTENING_MESSAGES:
                        return context.isReconnectingOrWaitingReconnect();
                    case WAITING_START_LESSON:
                        return true;
                    case PREPARING_TO_OPEN_ACTIVITY:
                        return true;
                    case OPENING_ACTIVITY:
                        return true;
                    case IN_ROOM_WHILE_ANOTHER_LESSON_IN_PROGRESS:
                        return true;
                    case TRYING_TO_PRESERVE_ACTIVITY:
                        // In this branch which is always ENTERING_ROOM, so the list test passes
                        // and the answer rests on the reconnect flag alone.
                        return context.isReconnectingOrWaitingReconnect() &&
                                CollectionUtils.containsEnum(
                                        which,
                                        new OperationKind[]{
                                                OperationKind.ENTERING_ROOM,
                                                OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT
                                        }
                                );
                    case WRECKLY_BROKEN:
                        WrecklyBrokenState brokenState = (WrecklyBrokenState) previousState;
                        // A lost Jabber connection always allows the failure. A teacher who left
                        // counts only when the context says the wreck is due to no teacher. Other
                        // reasons are logged under LESSON_LIFECYCLE and fall back to the retry
                        // rule.
                        switch (brokenState.getReason()) {
                            case LOST_JABBER_CONNECTION:
                                return true;
                            case TEACHER_LEFT_THE_ROOM:
                                return context.isWrecklyBrokenDueToNoTeacher();
                            default:
                                ErrorReporter.logError("Unsupported reason " + brokenState.getReason(),
                                        "LESSON_LIFECYCLE");
                                return (previousState.getClass() == OperationKind.retryStateMap.get(which))
                                        || (previousState instanceof CheckingLessonInProgressState);
                        }
                    case WAITING_TEACHER_ONLINE:
                        // A null current profile gives false before isPupil is called; otherwise
                        // only a pupil whose teacher is offline qualifies.
                        return (ProfileManager.getCurrentProfile() != null) && ProfileManager.getCurrentProfile().isPupil() && !context.isTeacherOnline();
                    default:
                        // Retry rule: the predecessor's exact class must equal the mapped one, so
                        // subclasses do not match, while any CheckingLessonInProgressState
                        // instance passes. For example, ENTERING_ROOM after EnteringRoomState
                        // gives true.
                        return (previousState.getClass() == OperationKind.retryStateMap.get(which))
                                || (previousState instanceof CheckingLessonInProgressState);
                }
            case CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT:
                // After a wreck disconnect, the in-progress check may fail straight from
                // TRYING_TO_PRESERVE_ACTIVITY, and from WRECKLY_BROKEN only for a lost Jabber
                // connection.
                switch (previousState.getState()) {
                    case TRYING_TO_PRESERVE_ACTIVITY:
                        return true;
                    case WRECKLY_BROKEN:
                        return ((WrecklyBrokenState) previousState).getReason() == TryingToPreserveActivityState.WreckReason.LOST_JABBER_CONNECTION;
                    default:
                        return (previousState.getClass() == OperationKind.retryStateMap.get(which))
                                || (previousState instanceof CheckingLessonInProgressState);
                }
            default:
                // Повтор операции: переход из состояния, которое её выполняет
                return (previousState.getClass() == OperationKind.retryStateMap.get(which))
                        || (previousState instanceof CheckingLessonInProgressState);
        }
    }

    @Override
    public Phase getPhase() {
        // Only the after-wreck check failure counts as ENTERING_ROOM_OR_ACTIVITY; every other kind
        // stays in PREPARING_TO_ENTER.
        return (which == OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT) ? Phase.ENTERING_ROOM_OR_ACTIVITY : Phase.PREPARING_TO_ENTER;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.FAILED_TO_PERFORM_OPERATION;
    }

    @Override
    public String getText() {
        // Inserts the kind's own notification text into the lesson_failed_to_perform_operation
        // format string.
        return App.getAppResources().getString(R.string.lesson_failed_to_perform_operation, which.getUserFriendlyNotificationText());
    }

    public GalriViaManager.ConductionRequest getInfo() {
        return info;
    }

    public OperationKind getWhich() {
        return which;
    }

    @Override
    public String toString() {
        // Leaves info out, so two failures of the same kind print the same.
        return "FailedToPerformOperation{which=" + which + "}";
    }

    /**
     * Each constant supplies its own resource text; both in-progress check kinds share
     * checking_lesson_in_progress.
     */
    public enum OperationKind {
        CHECKING_LESSON_COMPONENTS_FOR_TEACHER {
            @Override
            public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.checking_lesson_components_for_teacher);
            }
        },
        CHECKING_LESSON_IS_IN_PROGRESS_BEFORE_ENTERED_ROOM {
            @Override
            public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.checking_lesson_in_progress);
            }
        },
        CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT {
            @Override
            public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.checking_lesson_in_progress);
            }
        },
        ENTERING_ROOM {
            @Override
            public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.entering_room);
            }
        },
        UPDATING_LESSON_STATUS {
            @Override
            public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.updating_lesson_status);
            }
        },
        LOADING_ENTITIES_AT_START {
            @Override
            public String getUserFriendlyNotificationText() {
                return App.getAppResources().getString(R.string.loading_entities_at_start);
            }
        };

        /**
         * Maps each kind to the finish reason that lets this state follow a
         * LifecycleFinishedState; it is public and mutable and is filled once in the static block.
         */
        public static Map<OperationKind, LifecycleFinishedState.FinishReason> lifecycleFinishedReasonMap =
                new HashMap<>();
        /**
         * Maps each kind to the state class treated as a retry source, compared by exact class in
         * isAllowedAfter.
         */
        public static Map<OperationKind, Class<? extends MelsaNo>> retryStateMap =
                new HashMap<>();

        static {
            // An enum's static initializer runs after all its constants exist, so the maps can be
            // filled with them here.
            lifecycleFinishedReasonMap.put(
                    OperationKind.CHECKING_LESSON_COMPONENTS_FOR_TEACHER,
                    LifecycleFinishedState.FinishReason.FAILED_TO_CHECK_LESSON_COMPONENTS_FOR_TEACHER
            );
            lifecycleFinishedReasonMap.put(
                    OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_BEFORE_ENTERED_ROOM,
                    LifecycleFinishedState.FinishReason.FAILED_TO_CHECK_LESSON_IN_PROGRESS
            );
            lifecycleFinishedReasonMap.put(
                    OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT,
                    LifecycleFinishedState.FinishReason.FAILED_TO_CHECK_LESSON_IN_PROGRESS
            );
            lifecycleFinishedReasonMap.put(
                    OperationKind.ENTERING_ROOM,
                    LifecycleFinishedState.FinishReason.FAILED_TO_ENTER_ROOM
            );
            lifecycleFinishedReasonMap.put(
                    OperationKind.UPDATING_LESSON_STATUS,
                    LifecycleFinishedState.FinishReason.FAILED_TO_UPDATE_CALENDAR_LESSON_STATUS
            );
            // Shares the calendar status reason with UPDATING_LESSON_STATUS, so either kind may
            // follow that finish.
            lifecycleFinishedReasonMap.put(
                    OperationKind.LOADING_ENTITIES_AT_START,
                    LifecycleFinishedState.FinishReason.FAILED_TO_UPDATE_CALENDAR_LESSON_STATUS
            );

            retryStateMap.put(
                    OperationKind.CHECKING_LESSON_COMPONENTS_FOR_TEACHER,
                    CheckingLessonComponentsState.class
            );
            retryStateMap.put(
                    OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_BEFORE_ENTERED_ROOM,
                    CheckingLessonInProgressState.class
            );
            retryStateMap.put(
                    OperationKind.CHECKING_LESSON_IS_IN_PROGRESS_AFTER_WRECK_DISCONNECT,
                    CheckingLessonInProgressState.class
            );
            retryStateMap.put(OperationKind.ENTERING_ROOM, EnteringRoomState.class);
            retryStateMap.put(OperationKind.UPDATING_LESSON_STATUS, UpdatingLessonStatusWaitingInviteState.class);
            retryStateMap.put(OperationKind.LOADING_ENTITIES_AT_START, LoadingEntitiesAtStartState.class);

            // Every kind must have an entry in both maps. A missing entry throws from the static
            // initializer, so the enum fails to load instead of yielding null lookups later, and a
            // new constant needs both puts.
            for (OperationKind operationKind : OperationKind.values()) {
                if (!lifecycleFinishedReasonMap.containsKey(operationKind)) {
                    throw new RuntimeException("lifecycleFinishedReasonMap must contain " + operationKind + " key.");
                }
                if (!retryStateMap.containsKey(operationKind)) {
                    throw new RuntimeException("retryStateMap must contain " + operationKind + " key.");
                }
            }
        }

        public abstract String getUserFriendlyNotificationText();

        /**
         * Gives the same answer for every kind: it needs a logged-in profile, an available network
         * and a Jabber client that is logged on. Short-circuit evaluation runs the null test
         * before isLogonInJabber.
         */
        public boolean isTechnicallyPossibleToRetry() {
            JClient jClient = AppSettings.getInstance().getjClient();
            return ProfileManager.getInstance().isLoggedIn()
                    && App.getInstance().isNetworkAvailable()
                    && (jClient != null)
                    && jClient.isLogonInJabber();
        }
    }
}
