/*
 * Builds a FinishLesson command from a bare JSON number taken as the calendar lesson id, the
 * inverse of FinishLessonSerializer.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class FinishLessonDeserializer extends JsonDeserializer<ru.telralor.mes.model.muc.commands.FinishLesson> {

    @Override
    public ru.telralor.mes.model.muc.commands.FinishLesson deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        // The parser must already sit on the numeric token; this reads it without advancing.
        int calendarLessonId = parser.getIntValue();

        return new ru.telralor.mes.model.muc.commands.FinishLesson(calendarLessonId);
    }
}
