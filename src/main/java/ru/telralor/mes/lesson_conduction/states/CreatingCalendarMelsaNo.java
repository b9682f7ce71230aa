/*
 * Lesson state for creating a calendar lesson for the group in groupId, in the PREPARING_TO_ENTER
 * phase. Jackson builds it from the "groupId" property, and its text is a fixed literal rather
 * than a resource.
 */
package ru.telralor.mes.lesson_conduction.states;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class CreatingCalendarMelsaNo extends MelsaNo {
    private final int groupId;

    @JsonCreator
    public CreatingCalendarMelsaNo(@JsonProperty("groupId") int groupId) {
        this.groupId = groupId;
    }

    @Override
    protected boolean isAllowedAfter(MelsaNo previousState, GalriVia context) {
        // Reachable only in the start-button scenario and only straight after the teacher's
        // components check; every other predecessor is refused.
        return (context.getScenario() == GalriVia.Scenario.START_LESSON_BUTTON)
                && (previousState.getState() == MelsaNoType.CHECKING_LESSON_COMPONENTS_FOR_TEACHER);
    }

    @Override
    public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override
    public MelsaNoType getState() {
        return MelsaNoType.CREATING_CALENDAR_LESSON;
    }

    @Override
    public String getText() {
        return "Создаем урок на сервере.";
    }

    public int getGroupId() {
        return groupId;
    }
}
