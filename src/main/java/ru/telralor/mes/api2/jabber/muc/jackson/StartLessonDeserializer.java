/*
 * Builds a StartLesson command from a bare JSON number read as the calendar lesson id, mirroring
 * StartLessonSerializer.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class StartLessonDeserializer extends JsonDeserializer<ru.telralor.mes.model.muc.commands.StartLesson> {

    @Override
    public ru.telralor.mes.model.muc.commands.StartLesson deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        // Reads the current token only; a non-numeric token makes Jackson throw instead of giving
        // an id.
        int calendarLessonId = parser.getIntValue();

        return new ru.telralor.mes.model.muc.commands.StartLesson(calendarLessonId);
    }
}
