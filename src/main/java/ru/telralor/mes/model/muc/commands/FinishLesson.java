/*
 * Command that ends the lesson with the given calendarLessonId, reported as FINISH_LESSON. Its
 * JSON goes through the serializer and deserializer classes named in the annotations. It refuses
 * deferral for every reason, so whatever asks canBeDeferredBy has to handle it as soon as it
 * arrives.
 */
package ru.telralor.mes.model.muc.commands;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ru.telralor.mes.api2.jabber.muc.jackson.FinishLessonDeserializer;
import ru.telralor.mes.api2.jabber.muc.jackson.FinishLessonSerializer;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.MucCommandType;

@JsonDeserialize(using = FinishLessonDeserializer.class)
@JsonSerialize(using = FinishLessonSerializer.class)
public class FinishLesson extends MucCommand {
    private final int calendarLessonId;

    @JsonCreator
    public FinishLesson(@JsonProperty("calendarLessonId") int calendarLessonId) {
        this.calendarLessonId = calendarLessonId;
    }

    /**
     * Always false, whatever the reason, including null.
     */
    @Override
    public boolean canBeDeferredBy(MucCommandExtended.DeferringReason reason) {
        return false;
    }

    public int getCalendarLessonId() {
        return calendarLessonId;
    }

    @Override
    public MucCommandType getType() {
        return MucCommandType.FINISH_LESSON;
    }

    @Override
    public String toString() {
        return "FinishLesson{" +
                "calendarLessonId=" + calendarLessonId +
                '}';
    }
}
