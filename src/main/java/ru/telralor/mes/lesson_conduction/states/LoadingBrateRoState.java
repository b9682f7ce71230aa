/*
 * Preparing-to-enter state for loading lesson stages, carrying a groupId serialized as "groupId".
 * Its allowed predecessor depends on the conduction scenario and, for teacher reconnects and
 * invites, on whether the lesson-in-progress checker is enabled.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;
import ru.telralor.mes.utils.CollectionUtils;

public class LoadingBrateRoState extends MelsaNo {

    @Override public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.LOADING_LESSON_STAGES;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_loading_lesson_stages);
    }

    @Override protected boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        switch (conduction.getScenario()) {
        case START_LESSON_BUTTON:
            // A preview comes only from the teacher component check, while a real lesson may also
            // come from creating the calendar lesson.
            if (conduction.isPreview()) {
                return previous.getState() == MelsaNoType.CHECKING_LESSON_COMPONENTS_FOR_TEACHER;
            } else {
                return CollectionUtils.containsEnum(previous.getState(),
                        MelsaNoType.CREATING_CALENDAR_LESSON,
                        MelsaNoType.CHECKING_LESSON_COMPONENTS_FOR_TEACHER
                );
            }
        case RECONNECTING_AFTER_RELOGIN_TEACHER:
        case RECEIVED_INVITE_TEACHER:
            // Read on every call: with the checker's entities available, stages load after
            // CHECKING_LESSON_IS_IN_PROGRESS; otherwise they load directly after
            // WAITING_ENTITIES_INITIALIZED, with any init point.
            final MelsaNoType expectedState =
                    WaitingEntitiesInitializedState.EntitiesInitPoint.BEFORE_CHECKING_LESSON_IN_PROGRESS
                            .getCorrespondingChecker().isAvailable() ?
                    MelsaNoType.CHECKING_LESSON_IS_IN_PROGRESS :
                    MelsaNoType.WAITING_ENTITIES_INITIALIZED
            ;
            return previous.getState() == expectedState;
        // All other scenarios, such as the pupil ones, are rejected.
        default:
            return false;
        }
    }

    private final int groupId;

    /**
     * Same as passing groupId 0.
     */
    public LoadingBrateRoState() {
        this(0);
    }

    @JsonCreator
    public LoadingBrateRoState(@JsonProperty("groupId") int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
