/*
 * Writes a JoinLesson command as a bare JSON number holding its user id, e.g. user 7 becomes 7.
 */
package ru.telralor.mes.api2.jabber.muc.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class JoinLessonSerializer extends JsonSerializer<ru.telralor.mes.model.muc.commands.JoinLesson> {

    @Override
    public void serialize(ru.telralor.mes.model.muc.commands.JoinLesson value, JsonGenerator out, SerializerProvider ctx) throws IOException {
        out.writeNumber(value.getUserId());
    }
}
