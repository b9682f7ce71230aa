/*
 * Writes a FinishLesson command as a bare JSON number holding its calendar lesson id, e.g. id 42
 * becomes 42.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class FinishLessonSerializer extends JsonSerializer<ru.telralor.mes.model.muc.commands.FinishLesson> {

    @Override
    public void serialize(ru.telralor.mes.model.muc.commands.FinishLesson value, JsonGenerator out, SerializerProvider ctx) throws IOException {
        out.writeNumber(value.getCalendarLessonId());
    }
}
