/*
 * Command carrying the calendarLessonId to start, typed START_LESSON. Like FinishLesson, it
 * refuses deferral for every reason. It has no JsonCreator, so its JSON relies wholly on the
 * annotated serializer and deserializer. deserialize cannot build it from an empty body because it
 * lacks a no-argument constructor.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ru.telralor.mes.api2.jabber.muc.jackson.StartLessonDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.StartLessonSerializer;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.MucCommandType;

@JsonDeserialize(using = StartLessonDeserializer.class)
@JsonSerialize(using = StartLessonSerializer.class)
public class StartLesson extends MucCommand {
    private final int calendarLessonId;

    public StartLesson(int calendarLessonId) {
        this.calendarLessonId = calendarLessonId;
    }

    @Override
    public boolean canBeDeferredBy(MucCommandExtended.DeferringReason reason) {
        return false;
    }

    public int getCalendarLessonId() {
        return calendarLessonId;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.START_LESSON;
    }

    @Override
    public String toString() {
        return "StartLesson{" +
                "calendarLessonId=" + calendarLessonId +
                '}';
    }
}
